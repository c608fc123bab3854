/*
 * Callback with a single completion method, onComplete2.
 */
package remove.watermark.watermarkremove.util;

public interface ExitListener {
   void onComplete2();
}

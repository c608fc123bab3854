package app.ads;

import kotlinx.serialization.json.t_2;

/**
 * This is the type passed to AdViewBridge.setMraidDelegate.
 */
public interface CommandHandler {

    boolean processCommand(String cmd, t_2 args);
}

/*
 * One shape that draws itself onto a canvas with a given paint.
 */
package paintview.paintpadinterfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {

	void draw(Canvas mCanvas, Paint paint);
}

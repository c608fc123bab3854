/*
 * Draws a square anchored at corner x1,y1, with its side equal to the shorter of the drag's width
 * and height, growing toward x2,y2.
 */
package paintview.paintshapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import paintview.paintpadinterfaces.Shapable;

public class Square extends ShapeAbstract {

	public Square(Shapable shapable) {
		super(shapable);
	}

	@Override
	public void draw(Canvas mCanvas, Paint paint) {
		super.draw(mCanvas, paint);
		// When the deltas share a sign (drag down-right or up-left), the side carries over
		// directly; (0,0) to (10,4) draws 0,0 to 4,4.
		if ((y2 > y1 && x2 > x1) || (y2 < y1 && x2 < x1)) {
			if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
				mCanvas.drawRect(x1, y1, x1 + y2 - y1, y2, paint);
			} else {
				mCanvas.drawRect(x1, y1, x2, y1 + (x2 - x1), paint);
			}
		} else {
			// When the signs differ, the delta is negated so the square still grows toward the
			// finger; (0,0) to (10,-4) draws 0,0 to 4,-4.
			if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
				mCanvas.drawRect(x1, y1, x1 + y1 - y2, y2, paint);
			} else {
				mCanvas.drawRect(x1, y1, x2, y1 + (x1 - x2), paint);
			}
		}
	}

	@Override
	public String toString() {
		return "Square";
	}
}

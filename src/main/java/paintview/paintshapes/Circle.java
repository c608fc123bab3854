/*
 * Draws a circle whose diameter is the segment between the inherited corner points x1,y1 and
 * x2,y2, centred at that segment's midpoint, after the superclass draw step.
 */
package paintview.paintshapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import paintview.paintpadinterfaces.Shapable;

public class Circle extends ShapeAbstract {

	public Circle(Shapable shapable) {
		super(shapable);
	}

	@Override
	public void draw(Canvas mCanvas, Paint paint) {
		if (mCanvas != null && paint != null) {
			super.draw(mCanvas, paint);
			float centerX = (x1 + x2) / 2.0f;
			float centerY = (y1 + y2) / 2.0f;
			// Radius is half the corner-to-corner distance; corners (0,0) and (6,8) give a radius
			// of 5.
			float distance = (float) Math.sqrt(
					Math.pow((x1 - x2), 2.0) + Math.pow((y1 - y2), 2.0)) / 2;
			mCanvas.drawCircle(centerX, centerY, distance, paint);
		}

	}

	@Override
	public String toString() {

		return " circle";
	}
}

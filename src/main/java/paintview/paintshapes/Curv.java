/*
 * Serves as a pen's default shape. The pen passes in its own paint, and the path drawn is the one
 * it builds from touch events.
 */
package paintview.paintshapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import paintview.paintpadinterfaces.Shapable;

/**
 * Free-hand curve: draws the whole path the tool recorded.
 */
public class Curv extends ShapeAbstract {

	public Curv(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas mCanvas, Paint paint) {
		// This fills x1 to y2 from the tool, though this shape draws only the path.
		super.draw(mCanvas, paint);
		mCanvas.drawPath(paintTool.getPath(), paint);
	}

	@Override
	public String toString() {
		return "curv";
	}
}

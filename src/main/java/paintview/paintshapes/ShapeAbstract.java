package paintview.paintshapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import paintview.paintpadinterfaces.Shapable;
import paintview.paintpadinterfaces.ShapesInterface;
import paintview.painttools.FirstCurrentPosition;

/**
 * Base of the shapes: before drawing it reads the tool's down point (x1, y1) and current point
 * (x2, y2).
 */
public abstract class ShapeAbstract implements ShapesInterface {
	protected Shapable paintTool;
	protected float x1;
	protected float y1;
	protected float x2;
	protected float y2;

	public ShapeAbstract(Shapable paintTool) {
		this.paintTool = paintTool;
	}

	@Override
	public void draw(Canvas mCanvas, Paint paint) {
		// Read on every draw, so the shape follows the tool's latest points; subclasses must call
		// super.draw first.
		FirstCurrentPosition position = paintTool.getFirstLastPoint();
		x1 = position.firstX;
		y1 = position.firstY;
		x2 = position.currentX;
		y2 = position.currentY;
	}
}

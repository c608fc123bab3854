package paintview.painttools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import paintview.paintpadinterfaces.Shapable;
import paintview.paintpadinterfaces.ShapesInterface;
import paintview.paintpadinterfaces.ToolInterface;
import paintview.paintshapes.Curv;

/**
 * Base of the pens: records the finger's path (smoothed with quadratic curves) and lets the current
 * shape draw it onto the canvas.
 */
public abstract class PenAbstract implements ToolInterface, Shapable {
	/**
	 * In px: a move of less than 4 px on both axes is skipped.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	private Path mPath;
	protected Paint mPenPaint;
	protected int penSize;
	protected int penColor;
	protected Style style;
	private float mCurrentX = 0;
	private float mCurrentY = 0;
	private boolean mHasDraw = false;
	protected FirstCurrentPosition mFirstCurrentPosition;
	// The free-hand curve unless setShap picks another shape.
	protected ShapesInterface currentShape;

	public PenAbstract(int penSize, int penColor, Style style) {
		this.penSize = penSize;
		this.penColor = penColor;
		this.style = style;
		mPenPaint = new Paint();
		mPenPaint.setStrokeWidth(penSize);
		mPenPaint.setColor(penColor);
		mPenPaint.setDither(true);
		mPenPaint.setAntiAlias(true);
		mPenPaint.setStyle(style);
		mPenPaint.setStrokeJoin(Paint.Join.ROUND);
		mPenPaint.setStrokeCap(Paint.Cap.ROUND);
		mFirstCurrentPosition = new FirstCurrentPosition();
		mPath = new Path();
		currentShape = new Curv(this);
	}

	@Override
	public void touchDown(float x, float y) {
		mFirstCurrentPosition.firstX = x;
		mFirstCurrentPosition.firstY = y;
		mFirstCurrentPosition.currentX = x;
		mFirstCurrentPosition.currentY = y;
		// reset drops the last stroke's path, so one pen records one stroke at a time.
		mPath.reset();
		mPath.moveTo(x, y);
		mCurrentX = x;
		mCurrentY = y;
		// Reset so that a stroke counts as drawn only after a move or a lift.
		mHasDraw = false;
	}

	@Override
	public void touchMove(float x, float y) {
		// Moves shorter than the tolerance are dropped, so a shaking finger adds no points.
		if (Math.abs(x - mCurrentX) >= TOUCH_TOLERANCE || Math.abs(y - mCurrentY) >= TOUCH_TOLERANCE) {
			// The control point is the previous point and the end is the midpoint: moving from
			// (0,0) to (10,4) ends the curve at (5,2).
			mPath.quadTo(mCurrentX, mCurrentY, (x + mCurrentX) / 2, (y + mCurrentY) / 2);
			mCurrentX = x;
			mCurrentY = y;
			mFirstCurrentPosition.currentX = x;
			mFirstCurrentPosition.currentY = y;
			mHasDraw = true;
		}
	}

	@Override
	public void touchUp(float x, float y) {
		// Ends the curve on the last point; a tap with no move leaves a dot.
		mPath.lineTo(x, y);
		mFirstCurrentPosition.currentX = x;
		mFirstCurrentPosition.currentY = y;
		mHasDraw = true;
	}

	@Override
	public void draw(Canvas mCanvas) {
		// A null canvas, as from a zero-sized PaintView, draws nothing.
		if (mCanvas != null) {
			currentShape.draw(mCanvas, mPenPaint);
		}
	}

	@Override
	public boolean hasDraw() {
		return mHasDraw;
	}

	@Override
	public Path getPath() {
		return mPath;
	}

	@Override
	public FirstCurrentPosition getFirstLastPoint() {
		return mFirstCurrentPosition;
	}

	@Override
	public void setShap(ShapesInterface shape) {
		// The shape can change mid-stroke; the new one reads the same path and points.
		this.currentShape = shape;
	}
}

package paintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import paintview.paintpadinterfaces.PaintViewCallBack;
import paintview.paintpadinterfaces.ToolInterface;
import paintview.paintpadinterfaces.UndoCommand;
import paintview.painttools.Eraser;
import paintview.painttools.LassoPlainPen;
import paintview.painttools.PlainPen;

/**
 * The paint pad: a canvas of a fixed size that the finger draws on with the chosen tool (brush,
 * lasso or eraser). Every finished stroke can be undone and redone; createBitmap gives what is
 * drawn, which the video editor sends on as a mask.
 */
public class PaintView extends View implements UndoCommand {

	/** Brush: a stroke along the finger. */
	public static final int PEN_PLAIN = 0;
	/** Lasso: a stroke that is closed and filled when the finger lifts. */
	public static final int PEN_LASSO = 1;
	/** Eraser: clears what is drawn along the finger. */
	public static final int PEN_ERASER = 2;

	private final int mWidth;
	private final int mHeight;
	// Holds the finished strokes. Null for a zero-sized canvas, which cannot be drawn on.
	private final Bitmap mBitmap;
	private final Canvas mCanvas;

	private final List<ToolInterface> mStrokes = new ArrayList<>();
	private final List<ToolInterface> mRedoStrokes = new ArrayList<>();
	private ToolInterface mCurrentTool;

	private int mPenType = PEN_PLAIN;
	private int mPenColor = Color.RED;
	private int mPenSize = 10;
	private int mEraserSize = 20;
	private int mBackGroundColor = Color.TRANSPARENT;
	private PaintViewCallBack mCallBack;

	public PaintView(Context context, int width, int height) {
		super(context);
		mWidth = width;
		mHeight = height;
		if (width > 0 && height > 0) {
			// ARGB_8888 keeps alpha, so erased areas stay transparent and the background colour
			// shows through.
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		} else {
			mBitmap = null;
			mCanvas = null;
		}
	}

	/** Picks the tool for the next strokes: PEN_PLAIN, PEN_LASSO or PEN_ERASER. */
	public void setPenType(int penType) {
		mPenType = penType;
	}

	/** Colour of the next brush and lasso strokes. */
	public void setPenColor(int color) {
		mPenColor = color;
	}

	/** Width in px of the next brush and lasso strokes. */
	public void setPenSize(int size) {
		mPenSize = size;
	}

	/** Width in px of the next eraser strokes. */
	public void setEraserSize(int size) {
		mEraserSize = size;
	}

	/** Colour under the strokes, on screen and in createBitmap. */
	public void setBackGroundColor(int color) {
		mBackGroundColor = color;
		invalidate();
	}

	public void setCallBack(PaintViewCallBack callBack) {
		mCallBack = callBack;
	}

	/** What is drawn, over the background colour, at the canvas size. */
	public Bitmap createBitmap() {
		// At least 1x1, because createBitmap throws on a zero size; a zero-sized pad gives one
		// pixel of background colour.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(mWidth, 1), Math.max(mHeight, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(mBackGroundColor);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		return bitmap;
	}

	@Override
	public boolean canUndo() {
		return !mStrokes.isEmpty();
	}

	@Override
	public boolean canRedo() {
		return !mRedoStrokes.isEmpty();
	}

	@Override
	public void undo() {
		if (canUndo()) {
			// The newest stroke moves to the redo list, and redo takes the newest back, so strokes
			// return in reverse order of undoing.
			mRedoStrokes.add(mStrokes.remove(mStrokes.size() - 1));
			redrawStrokes();
		}
	}

	@Override
	public void redo() {
		if (canRedo()) {
			mStrokes.add(mRedoStrokes.remove(mRedoStrokes.size() - 1));
			redrawStrokes();
		}
	}

	private void redrawStrokes() {
		// Eraser marks are baked into the bitmap, so the only way back is to clear it and replay
		// every kept stroke. This is reached only after a touch, which needs a bitmap, so mBitmap
		// is not null here.
		mBitmap.eraseColor(Color.TRANSPARENT);
		for (ToolInterface stroke : mStrokes) {
			stroke.draw(mCanvas);
		}
		invalidate();
	}

	private ToolInterface newTool() {
		switch (mPenType) {
			case PEN_LASSO:
				return new LassoPlainPen(mPenSize, mPenColor);
			case PEN_ERASER:
				return new Eraser(mEraserSize);
			default:
				return new PlainPen(mPenSize, mPenColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is fixed whatever the parent offers; the view never stretches to fit.
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mBackGroundColor);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		// A brush or lasso stroke shows on top until it is finished; the eraser works on the
		// strokes themselves as it moves.
		if (mCurrentTool != null && !(mCurrentTool instanceof Eraser)) {
			mCurrentTool.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch pass to the views beneath.
		if (mBitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Each stroke gets a new tool built from the current settings, so setter changes
				// apply from the next stroke on.
				mCurrentTool = newTool();
				mCurrentTool.touchDown(x, y);
				if (mCallBack != null) {
					mCallBack.onTouchDown(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no stroke in progress, such as after a cancel, is refused.
				if (mCurrentTool == null) {
					return false;
				}
				mCurrentTool.touchMove(x, y);
				if (mCurrentTool instanceof Eraser) {
					// The eraser clears the bitmap while it moves. Its whole path is drawn again
					// on every move, which CLEAR tolerates.
					mCurrentTool.draw(mCanvas);
				}
				if (mCallBack != null) {
					mCallBack.onTouchMove(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mCurrentTool == null) {
					return false;
				}
				ToolInterface stroke = mCurrentTool;
				// Cleared before touchUp, so onDraw stops previewing the stroke once it is in the
				// bitmap.
				mCurrentTool = null;
				stroke.touchUp(x, y);
				// For tools that keep PenAbstract's touchUp this is always true, so even a tap is
				// kept as a stroke.
				if (stroke.hasDraw()) {
					stroke.draw(mCanvas);
					mStrokes.add(stroke);
					// A new stroke ends the redo history.
					mRedoStrokes.clear();
					if (mCallBack != null) {
						mCallBack.onHasDraw();
					}
				}
				if (mCallBack != null) {
					mCallBack.onTouchUp(event);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// The unfinished stroke is dropped; an eraser's marks are taken back too.
				if (mCurrentTool instanceof Eraser) {
					mCurrentTool = null;
					redrawStrokes();
				}
				mCurrentTool = null;
				break;
			default:
				break;
		}
		// Every handled event redraws, including the eraser's changes to the bitmap.
		invalidate();
		return true;
	}
}

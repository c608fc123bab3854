package paintview.painttools;

import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import paintview.paintpadinterfaces.ToolInterface;

/**
 * Eraser: clears the canvas to transparent along the finger's path.
 */
public class Eraser extends PenAbstract implements ToolInterface {

	public Eraser(int eraserSize) {
		super(eraserSize, Color.TRANSPARENT, Style.STROKE);
		// CLEAR ignores the colour and makes the covered pixels transparent, so only the stroke
		// width matters.
		mPenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
}

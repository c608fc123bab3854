/*
 * Freehand pen that, after the finger lifts, closes the stroke's path and fills it with a newly
 * built fill-and-stroke paint in the pen colour, drawn on top of whatever PenAbstract draws. A
 * flag set by touchUp and cleared by touchDown keeps the fill hidden while a stroke is still in
 * progress.
 */
package paintview.painttools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import paintview.paintpadinterfaces.ToolInterface;

/**
 * 可以自定义画笔大小，颜色的画笔，抬起时闭合路径并填充
 */
public class LassoPlainPen extends PenAbstract implements ToolInterface {
	/**
	 * False from each press until the matching lift.
	 */
	private boolean isTouchUp = false;

	/**
	 * @param penSize
	 * @param penColor
	 */
	public LassoPlainPen(int penSize, int penColor) {
		// Defaults the pen paint to FILL style.
		this(penSize, penColor, Style.FILL);
	}

	/**
	 * @param penSize
	 * @param penColor
	 * @param style
	 */
	public LassoPlainPen(int penSize, int penColor, Style style) {
		// 初始化画笔
		super(penSize, penColor, style);
	}

	@Override
	public void draw(Canvas mCanvas) {
		super.draw(mCanvas);
		if (isTouchUp) {
			// The fill paint is built anew on every draw call.
			mCanvas.drawPath(getPath(), getFillPaint());
		}
	}

	/**
	 * 获取填充的画笔
	 */
	public Paint getFillPaint() {
		Paint fillPaint = new Paint();
		// 设置画笔宽度
		fillPaint.setStrokeWidth(penSize);
		// 设置画笔颜色
		fillPaint.setColor(penColor);
		// 设置抗锯齿，抖动
		fillPaint.setDither(true);
		fillPaint.setAntiAlias(true);
		// 设置画笔类型
		fillPaint.setStyle(Style.FILL_AND_STROKE);
		// 设置画笔链接处的形状
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		// 设置画笔在边际的形状
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		return fillPaint;
	}

	@Override
	public String toString() {

		return "\tplainPen: \tshap: " + currentShape + "\thasDraw: "
				+ hasDraw() + "\tsize: " + penSize + "\tstyle:" + style;
	}

	@Override
	public void touchDown(float x, float y) {
		// 按下时重置抬起状态
		super.touchDown(x, y);
		isTouchUp = false;
	}

	@Override
	public void touchUp(float x, float y) {
		super.touchUp(x, y);
		// Closing joins the last point back to the first, so the fill covers the enclosed area.
		getPath().close();
		isTouchUp = true;
	}
}

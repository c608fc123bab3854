/*
 * Freehand pen with no behaviour beyond PenAbstract; it defaults to STROKE style and gives a text
 * summary of shape, drawn flag, size and style.
 */
package paintview.painttools;

import android.graphics.Paint.Style;

import paintview.paintpadinterfaces.ToolInterface;

/**
 * 单纯的画可以自定义画笔大小，颜色的画笔
 */
public class PlainPen extends PenAbstract implements ToolInterface {

	/**
	 * @param penSize
	 * @param penColor
	 */
	public PlainPen(int penSize, int penColor) {
		// STROKE outlines the path rather than filling it.
		this(penSize, penColor, Style.STROKE);
	}

	/**
	 * @param penSize
	 * @param penColor
	 * @param style
	 */
	public PlainPen(int penSize, int penColor, Style style) {
		// 初始化画笔
		super(penSize, penColor, style);

	}

	@Override
	public String toString() {
		return "\tplainPen: \tshap: " + currentShape + "\thasDraw: "
				+ hasDraw() + "\tsize: " + penSize + "\tstyle:" + style;
	}

}

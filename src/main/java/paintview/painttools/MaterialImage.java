/*
 * Concrete material-stamping tool; all stamping behaviour comes from ImageAbstract, and only
 * constructors and a text summary are added here.
 */
package paintview.painttools;

import android.graphics.Bitmap;
import android.graphics.Paint.Style;

import java.util.List;

import paintview.paintpadinterfaces.ToolInterface;

/**
 * 可以使用素材绘制的工具
 */
public class MaterialImage extends ImageAbstract implements ToolInterface {

	/**
	 * @param penSize
	 * @param penColor
	 */
	public MaterialImage(int penSize, int penColor) {
		// This form passes a null list, so draw shows no stamps.
		this(penSize, penColor, Style.STROKE, null);
	}

	@Override
	public String toString() {

		// Reports the same "plainPen" label that the pens use.
		return "\tplainPen: \tshap: " + currentShape + "\thasDraw: "
				+ hasDraw() + "\tsize: " + penSize + "\tstyle:" + style;
	}

	/**
	 * @param penSize
	 * @param penColor
	 * @param style
	 * @param materialBitmap
	 */
	public MaterialImage(int penSize, int penColor, Style style,
			List<Bitmap> materialBitmap) {
		// 初始化画笔
		super(penSize, penColor, style, materialBitmap);
	}
}

/*
 * A tool receives touch down, move and up coordinates, draws onto a canvas, and reports whether it
 * has drawn.
 */
package paintview.paintpadinterfaces;

import android.graphics.Canvas;

/**
 * 画图板工具的接口， 定义了基本的需要实现的方法
 */
public interface ToolInterface {

	void touchDown(float x, float y);

	void touchMove(float x, float y);

	void touchUp(float x, float y);

	void draw(Canvas mCanvas);

	boolean hasDraw();
}

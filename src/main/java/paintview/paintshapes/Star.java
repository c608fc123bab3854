/*
 * Draws a five-pointed star that fills the box between the inherited corners x1,y1 and x2,y2, as
 * one closed path through alternating outer and inner vertices placed at fixed fractions of the
 * box.
 */
package paintview.paintshapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import paintview.paintpadinterfaces.Shapable;

public class Star extends ShapeAbstract {

	public Star(Shapable shapable) {
		super(shapable);
	}

	@Override
	public void draw(Canvas mCanvas, Paint paint) {
		super.draw(mCanvas, paint);

		// Width and height are signed, so dragging up or left mirrors the star.
		float x_large = 1.0f * (x2 - x1);
		float y_large = 1.0f * (y2 - y1);
		Path path = new Path();
		// 画成一个五角星，依次连接外顶点与内顶点
		path.moveTo(x1 + x_large / 2.0f, y1);
		// Each vertex is x1 plus a fraction of the width and y1 plus a fraction of the height; in
		// a 100-wide box this one sits at x1+61.8.
		path.lineTo(x1 + 0.61803f * x_large, y1 + 0.363f * y_large);
		path.lineTo(x2, y1 + 0.363f * y_large);
		path.lineTo(x1 + 0.691f * x_large, y1 + 0.58778f * y_large);
		path.lineTo(x1 + 0.86327f * x_large, y2);
		path.lineTo(x1 + 0.5f * x_large, y1 + 0.736f * y_large);
		path.lineTo(x1 + 0.1367f * x_large, y2);
		path.lineTo(x1 + 0.309f * x_large, y1 + 0.58778f * y_large);
		path.lineTo(x1, y1 + 0.363f * y_large);
		path.lineTo(x1 + 0.38197f * x_large, y1 + 0.363f * y_large);
		// 回到起点并闭合路径
		path.lineTo(x1 + x_large / 2.0f, y1);
		path.close();
		mCanvas.drawPath(path, paint);
	}
}

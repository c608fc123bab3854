// Stand-in for the Doodle library's DoodlePath (cn.hzw.doodle, not served): a free-hand stroke over the doodle's bitmap.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import cn.hzw.doodle.core.IDoodleItem;

/** A stroke in the bitmap's coordinates, smoothed with quadratic curves between touch points. */
final class DoodlePath implements IDoodleItem {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private float lastX;
    private float lastY;

    DoodlePath(DoodlePen pen, float size, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (pen == DoodlePen.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    void moveTo(float x, float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    /** Ends on the last point; a stroke with no move is a dot. */
    void finish(float x, float y) {
        path.lineTo(x, y);
    }

    @Override
    public void draw(Canvas canvas, int color) {
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}

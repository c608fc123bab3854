// Stand-in for the Doodle library's IDoodleItem (cn.hzw.doodle.core, not served): one item drawn over the doodle's bitmap.
package cn.hzw.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {

    /**
     * Draws the item in the bitmap's coordinates: a brush item in the given colour, an eraser
     * item clears what is under it.
     */
    void draw(Canvas canvas, int color);
}

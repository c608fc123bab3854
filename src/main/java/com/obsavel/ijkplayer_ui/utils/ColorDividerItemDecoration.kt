/*
 * Draws a solid colored band dividerHeight pixels tall above every RecyclerView item except
 * adapter position 0. getItemOffsets reserves that band as a top offset and onDraw paints into it,
 * so both must keep the same height and the same position-0 test. A horizontal inset shortens the
 * band on the left, or on the right when the default locale language is "ar".
 */
package com.obsavel.ijkplayer_ui.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class ColorDividerItemDecoration(private val dividerHeight: Int,
                                 color: Int,
                                 inset: Int) : RecyclerView.ItemDecoration() {
    private val dividerPaint: Paint?
    private val startInset: Int
    private val endInset: Int
    init { //用于绘制分割线
        dividerPaint = Paint()
        dividerPaint?.setAntiAlias(true);
        dividerPaint?.setColor(color);
        //在右侧布局需要左侧偏移
        if (Locale.getDefault().language == "ar") {
            startInset = 0
            endInset = inset
        } else { //在左侧布局需要右侧偏移
            startInset = inset
            endInset = 0
        }
    }

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) { //为除第一个item外的所有item顶部预留出分割线的位置
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) != 0) {
            // Sets left, top, right and bottom, so dividerHeight 2 gives (0, 2, 0, 0) and pushes
            // the item down 2 px.
            outRect[0, dividerHeight, 0] = 0
        }
    }

    override fun onDraw(c: Canvas,
                        parent: RecyclerView,
                        state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        if (dividerPaint != null) {
            for (i in 0 until childCount) {
                val childView = parent.getChildAt(i)
                // Position 0 got no offset in getItemOffsets, so nothing is drawn above it.
                if (parent.getChildAdapterPosition(childView) != 0) {
                    // left holds the band's top y: the child's top minus dividerHeight, so top 100
                    // and height 2 gives 98.
                    val left = childView
                        .top - dividerHeight.toFloat()
                    // right and top hold the band's left and right x bounds, which by default span
                    // the parent's padded width.
                    var right = parent.paddingLeft.toFloat()
                    var top = (parent.width -
                            parent.paddingRight).toFloat()

                    //存在偏移时按偏移计算分割线的左右边界
                    if (startInset != 0 || endInset != 0) {
                        // With any inset, padding is ignored and the band runs from startInset to
                        // width minus endInset, so width 1080 and inset 32 gives 32 to 1080
                        // outside "ar".
                        right = startInset.toFloat()
                        top = (parent.width - endInset).toFloat()
                    }
                    c.drawRect(right,
                        left,
                        top,
                        childView.top.toFloat(),
                        dividerPaint!!
                    )
                }
            }
        }
    }

}

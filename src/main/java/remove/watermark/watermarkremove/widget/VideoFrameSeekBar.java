/*
 * Draws a horizontal strip of ten video preview frames with two draggable thumbs that select a
 * time range, or, when trimming is off, a single progress marker inside that range. Layout
 * geometry (track ends, slot size, thumb positions) is computed once, on the first window-focus
 * gain after the view has a width; until then drawing stops after the white fill and times given
 * to setMinMaxValue are only stored. setVideoDurationAndGetVideoFrame opens a
 * MediaMetadataRetriever on the path from setVideoPath, fills every slot with one placeholder
 * frame, then starts three thread chains. These chains share an index counter, replace slots one
 * by one and release the retriever together. Touches move the thumbs or the progress, and each
 * change reaches the OnSeekBarListener as fractions of the track.
 */
package remove.watermark.watermarkremove.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestFutureTarget;

import event.EventMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import eventbus.AppEventBus;

import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.maincomponent.base.BaseApplication;

public class VideoFrameSeekBar extends View {
    private final String TAG = VideoFrameSeekBar.class.getSimpleName();

    private final Paint mPaint = new Paint();
    private DisplayMetrics dm;
    /**
     * Decoded once per instance. Both thumb images are later drawn into a rectangle of thumbWidth,
     * which is taken from the left image only.
     */
    private final Bitmap thumbLeftImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_trim_left_new_1);
    private final Bitmap thumbRightImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_trim_right_new);
    /**
     * Stretched into axisRect to mark playback progress when trimming is off.
     */
    private final Bitmap axisBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_axis);
    private RectF axisRect = new RectF();
    /**
     * Given in dp; every use multiplies it by the display density.
     */
    private float axisWidth = 3f;

    private final float thumbWidth = thumbLeftImage.getWidth();
    private final float thumbHalfWidth = 0.5f * thumbWidth;
    /**
     * Track inset on each side. A thumb centred on a track end spans padding ± 0.5 × thumbWidth,
     * that is 0.3 to 1.3 thumb widths from the view edge, so it stays inside the view.
     */
    private final float padding = thumbWidth * 0.8f;

    /**
     * Zero until onWindowFocusChanged lays out the track; onDraw and setMinMaxValue test for zero
     * to know whether geometry exists.
     */
    private float mWidth;
    private float mHeight;
    private int bgColor = Color.WHITE;
    private int progressColor = Color.WHITE;
    private int lineColor = Color.WHITE;
    /**
     * Static, so all instances share it; each init writes it again from the current display
     * density.
     */
    private static float top_offset;
    private int lineLen = 30;
    private int startY;
    private float lastx;
    private float margin = 0f;

    /**
     * In pixels: the smallest move a drag acts on, and the extra gap kept between the two thumbs.
     */
    private final float MOVE_MIN_VALUE = 0.1f;

    /**
     * Fraction of the selected range, from 0 at the left thumb to 1 at the right thumb.
     */
    private float progress = 0;
    /**
     * minValue and maxValue are the x pixel positions of the thumb centres, not times.
     */
    private float minValue;
    private float maxValue;
    /**
     * Pixel x of the track start and end; the thumbs are clamped to this span.
     */
    private float leftMinValue = 0;
    private float rightMaxValue = 0;

    /**
     * Times in whatever unit durationValue uses. They are kept so onWindowFocusChanged can apply
     * them if setMinMaxValue ran before layout.
     */
    private int startTimeValue;
    private int endTimeValue;
    private int durationValue;

    /**
     * -1 for no thumb, 0 for left, 1 for right; passed unchanged to the listener.
     */
    private int selectThumb = -1;
    private Thumb pressedThumb = null;
    /**
     * True shows thumbs and allows dragging them; false shows the progress marker and lets a drag
     * set progress instead.
     */
    private boolean triming = true;

    private MediaMetadataRetriever retriever = null;
    private String videoPath = null;
    private long videoDuration = 0;
    /**
     * Length of one of the ten preview slots in the time units given to getFrameAtTime.
     */
    private long trimTime = 0;

    /**
     * Always ten entries once filled, one per slot, drawn left to right.
     */
    private List<Bitmap> seekBitmapList = null;
    private Bitmap firstBitmap = null;

    /**
     * Pixel size of one preview slot, set during layout; frames are scaled and cropped to it.
     */
    private int momentWidth = 0;
    private int momentHeight = 0;
    private boolean isDrawFirst = false;

    /**
     * Shared by the three decoding chains and advanced only through the synchronized
     * getBitmapIndex, so no two chains decode the same slot.
     */
    private int bitmapIndex = 0;
    /**
     * Each flag marks a chain that has drawn an index of 10 or more. They are read and written
     * under the view's monitor so exactly one chain sees all three set and releases the retriever.
     */
    private boolean isFinishThread1 = false;
    private boolean isFinishThread2 = false;
    private boolean isFinishThread3 = false;

    /**
     * One of three identical decoding chains. Each run claims the next slot index, decodes that
     * slot's frame and stores it, then starts a fresh thread for the next claimed index; the chain
     * ends when it claims an index of 10 or more.
     */
    private void decodeVideoFrameThread_1() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The counter starts at 0, so the first claim is 1; slot 0 keeps the placeholder,
                // which getVideoFrame already took from slot 0's midpoint.
                int bitmapIndex = getBitmapIndex();
                if (bitmapIndex < 10) {
                    try {
                        // Samples the middle of the slot. With trimTime 2,000,000, slot 3 is read
                        // at 3 × 2,000,000 + 1,000,000 = 7,000,000.
                        Bitmap fragmentBitmap = retriever.getFrameAtTime((long) (trimTime * bitmapIndex + trimTime * 0.5));
                        if (fragmentBitmap != null) {
                            int bitmapWidth = fragmentBitmap.getWidth();
                            int bitmapHeight = fragmentBitmap.getHeight();

                            // only frames larger than one slot are scaled, stored, and continue the chain
                            if (momentWidth < bitmapWidth || momentHeight < bitmapHeight) {
                                // Scales by the larger ratio so the frame covers the whole slot. A
                                // 1280×720 frame into a 93×79 slot gives max(0.110, 0.073) =
                                // 0.110, about 140×79.
                                float times = Math.max(1.0f * momentHeight / bitmapHeight, 1.0f * momentWidth / bitmapWidth);
                                Matrix matrix = new Matrix();
                                matrix.postScale(times, times);
                                Bitmap resizeBitmap = Bitmap.createBitmap(fragmentBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

                                int resizeBitmapWidth = resizeBitmap.getWidth();
                                int resizeBitmapHeight = resizeBitmap.getHeight();
                                int x = 0;
                                int y = 0;

                                // After a cover scale one side matches the slot, so only the other
                                // side is centred. In the 140×79 case x = (140 − 93) / 2 = 23 and
                                // y stays 0.
                                if (resizeBitmapWidth != momentWidth) {
                                    x = (resizeBitmapWidth - momentWidth) / 2;
                                } else {
                                    y = (resizeBitmapHeight - momentHeight) / 2;
                                }

                                // Cuts the centred slot-sized region out of the scaled frame.
                                resizeBitmap = Bitmap.createBitmap(resizeBitmap, x, y, momentWidth, momentHeight);
                                seekBitmapList.set(bitmapIndex, resizeBitmap);

                                // tell listeners that a preview frame was replaced
                                AppEventBus.getDefault().post(new EventMessage(10001, null));

                                // Starts a new thread instead of looping, so each slot is decoded
                                // on its own thread.
                                decodeVideoFrameThread_1();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Synchronizes on the view, the same monitor getBitmapIndex uses, so the flag
                    // check and the release happen as one step.
                    synchronized (VideoFrameSeekBar.this) {
                        isFinishThread1 = true;
                        if (retriever != null) {
                            // Only the last of the three chains to finish releases the retriever;
                            // the null check keeps it from being released twice.
                            if (isFinishThread2 && isFinishThread3) {
                                try {
                                    retriever.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                retriever = null;
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same steps as decodeVideoFrameThread_1, drawing slot indices from the same counter; the
     * three chains together claim slots 1 to 9 in whatever order they reach the counter.
     */
    private void decodeVideoFrameThread_2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int bitmapIndex = getBitmapIndex();
                if (bitmapIndex < 10) {
                    try {
                        Bitmap fragmentBitmap = retriever.getFrameAtTime((long) (trimTime * bitmapIndex + trimTime * 0.5));
                        if (fragmentBitmap != null) {
                            int bitmapWidth = fragmentBitmap.getWidth();
                            int bitmapHeight = fragmentBitmap.getHeight();

                            // only frames larger than one slot are scaled, stored, and continue the chain
                            if (momentWidth < bitmapWidth || momentHeight < bitmapHeight) {
                                float times = Math.max(1.0f * momentHeight / bitmapHeight, 1.0f * momentWidth / bitmapWidth);
                                Matrix matrix = new Matrix();
                                matrix.postScale(times, times);
                                Bitmap resizeBitmap = Bitmap.createBitmap(fragmentBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

                                int resizeBitmapWidth = resizeBitmap.getWidth();
                                int resizeBitmapHeight = resizeBitmap.getHeight();
                                int x = 0;
                                int y = 0;

                                if (resizeBitmapWidth != momentWidth) {
                                    x = (resizeBitmapWidth - momentWidth) / 2;
                                } else {
                                    y = (resizeBitmapHeight - momentHeight) / 2;
                                }

                                resizeBitmap = Bitmap.createBitmap(resizeBitmap, x, y, momentWidth, momentHeight);
                                seekBitmapList.set(bitmapIndex, resizeBitmap);

                                // tell listeners that a preview frame was replaced
                                AppEventBus.getDefault().post(new EventMessage(10001, null));

                                decodeVideoFrameThread_2();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Marks this chain finished and releases the retriever only if the other two
                    // chains have finished too.
                    synchronized (VideoFrameSeekBar.this) {
                        isFinishThread2 = true;
                        if (retriever != null) {
                            if (isFinishThread1 && isFinishThread3) {
                                try {
                                    retriever.release();
                                } catch (IOException e) {
                                    e.toString();
                                }
                                retriever = null;
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Third copy of the decoding chain; it shares the counter and the release rule with the other
     * two.
     */
    private void decodeVideoFrameThread_3() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int bitmapIndex = getBitmapIndex();
                if (bitmapIndex < 10) {
                    try {
                        Bitmap fragmentBitmap = retriever.getFrameAtTime((long) (trimTime * bitmapIndex + trimTime * 0.5));
                        if (fragmentBitmap != null) {
                            int bitmapWidth = fragmentBitmap.getWidth();
                            int bitmapHeight = fragmentBitmap.getHeight();

                            // only frames larger than one slot are scaled, stored, and continue the chain
                            if (momentWidth < bitmapWidth || momentHeight < bitmapHeight) {
                                float times = Math.max(1.0f * momentHeight / bitmapHeight, 1.0f * momentWidth / bitmapWidth);
                                Matrix matrix = new Matrix();
                                matrix.postScale(times, times);
                                Bitmap resizeBitmap = Bitmap.createBitmap(fragmentBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

                                int resizeBitmapWidth = resizeBitmap.getWidth();
                                int resizeBitmapHeight = resizeBitmap.getHeight();
                                int x = 0;
                                int y = 0;

                                if (resizeBitmapWidth != momentWidth) {
                                    x = (resizeBitmapWidth - momentWidth) / 2;
                                } else {
                                    y = (resizeBitmapHeight - momentHeight) / 2;
                                }

                                resizeBitmap = Bitmap.createBitmap(resizeBitmap, x, y, momentWidth, momentHeight);
                                seekBitmapList.set(bitmapIndex, resizeBitmap);

                                // tell listeners that a preview frame was replaced
                                AppEventBus.getDefault().post(new EventMessage(10001, null));

                                decodeVideoFrameThread_3();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Marks this chain finished; the retriever is released here only when chains 1
                    // and 2 have already set their flags.
                    synchronized (VideoFrameSeekBar.this) {
                        isFinishThread3 = true;
                        if (retriever != null) {
                            if (isFinishThread1 && isFinishThread2) {
                                try {
                                    retriever.release();
                                } catch (IOException e) {
                                    e.toString();
                                }
                                retriever = null;
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Synchronized so increment and read are one step across the decoding threads; each caller
     * gets a distinct index, beginning at 1.
     */
    public synchronized int getBitmapIndex() {
        bitmapIndex += 1;
        return bitmapIndex;
    }

    /**
     * The first callback carries progress while trimming is off; the second carries both thumb
     * positions as track fractions, the selectThumb code and the touch event.
     */
    public interface OnSeekBarListener {
        void onSeekBar(VideoFrameSeekBar seekBar, float progress);

        void onSeekBar(VideoFrameSeekBar seekBar, float minValue, float maxValue, int selectThumb,
                       MotionEvent event);
    }

    private OnSeekBarListener onSeekListener;

    public enum Thumb {
        LEFT, RIGHT
    }

    /**
     * All three constructors end in init, which sets the paint, colours and the shared top_offset.
     */
    public VideoFrameSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        init(context);
    }

    public VideoFrameSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoFrameSeekBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        dm = context.getResources().getDisplayMetrics();

        // 5 dp gap above the frames; the thumbs and frames start at this y.
        top_offset = dm.density * 5f;

        mPaint.setStyle(Paint.Style.FILL);//设置填充样式
        mPaint.setStrokeWidth(dm.density * 2f);//设置画笔宽度

        // Semi-transparent colour used to dim the strip outside the selected range.
        progressColor = getResources().getColor(R.color.color_99000000);
        lineColor = getResources().getColor(R.color.color_theme);

        mPaint.setColor(progressColor);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs the layout only once, the first time the window gains focus while mWidth is still
        // 0.
        if (mWidth == 0f && hasWindowFocus) {
            mWidth = getWidth();
            mHeight = getHeight() - top_offset;

            startY = (int) ((top_offset + mHeight) / 2);

            margin = 0f;

            // The track is symmetric about the view centre. With a 1000 px view and a 40 px
            // thumb: padding 32, margin 0, leftMinValue 32, rightMaxValue 968.
            // The length, 936, equals mWidth − 2 × padding.
            leftMinValue = padding + margin;
            rightMaxValue = mWidth - leftMinValue;

            // Starting place for the progress marker, just left of the track; onDraw moves it
            // before each draw.
            float rectLeft = leftMinValue - axisWidth * dm.density;

            axisRect = new RectF(rectLeft, top_offset, rectLeft + axisWidth * dm.density, mHeight);

            // With no times given, min and max are set only if still 0, so positions restored by
            // onRestoreInstanceState survive layout.
            if (startTimeValue == 0 && endTimeValue == 0 && durationValue == 0) {
                if (minValue == 0f) {
                    minValue = leftMinValue;
                }

                if (maxValue == 0f) {
                    maxValue = rightMaxValue;
                }
            } else {
                if (startTimeValue == 0) {
                    minValue = leftMinValue;
                } else {
                    // Maps a time to an x position. Start 5000 of duration 20000 gives 32 + 0.25 ×
                    // 936 = 266. durationValue must be non-zero whenever start or end is.
                    minValue = leftMinValue + startTimeValue * 1f / durationValue * (mWidth - 2 * padding);
                }

                if (endTimeValue == 0) {
                    maxValue = rightMaxValue;
                } else {
                    maxValue = leftMinValue + endTimeValue * 1f / durationValue * (mWidth - 2 * padding);
                }
            }

            // Ten slots split the track. With the 936 px track this is 93 px each (truncated),
            // covering 930 px.
            momentWidth = (int) ((rightMaxValue - leftMinValue) / 10);
            // Frame height is the area between top_offset and mHeight, less 1 px.
            momentHeight = (int) (mHeight - top_offset - 1);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * determines the closest thumb to the where touch occurred
     *
     * @param touchX
     * @return closeset Thumb {@link Thumb}
     */
    private Thumb evalPressedThumb(float touchX) {
        // This local top_offset is the hit radius, twice the thumb width, and hides the field of
        // that name.
        float top_offset = thumbWidth * 2;
        if (triming == false) {
            return null;
        }
        Thumb result = null;
        // In the leftmost sixth the right thumb is tested first, so when both thumbs sit near the
        // left edge a touch grabs the right thumb, which can still move right. With a 1000 px view
        // and a 40 px thumb the radius is 80; with min 32 and max 100, a touch at 60 picks RIGHT.
        if (touchX <= mWidth / 6) {
            if (touchX > (maxValue - top_offset) && touchX < (maxValue + top_offset)) {
                result = Thumb.RIGHT;
            } else if (touchX > (minValue - top_offset) && touchX < (minValue + top_offset)) {
                result = Thumb.LEFT;
            }
        } else {
            if (touchX > (minValue - top_offset) && touchX < (minValue + top_offset)) {
                result = Thumb.LEFT;
            } else if (touchX > (maxValue - top_offset) && touchX < (maxValue + top_offset)) {
                result = Thumb.RIGHT;
            }
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clears the canvas, then fills it opaque white before any geometry check.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawARGB(255, 255, 255, 255);

        if (mWidth == 0f) {
            return;
        }

        // 绘制背景
        mPaint.setColor(bgColor);

        // Slot i starts at leftMinValue + i × momentWidth; null slots are skipped and leave white.
        if (seekBitmapList != null) {
            for (int index = 0; index < seekBitmapList.size(); index++) {
                Bitmap fragmentBitmap = seekBitmapList.get(index);
                if (fragmentBitmap != null) {
                    canvas.drawBitmap(fragmentBitmap, leftMinValue + index * momentWidth, top_offset, null);
                }
            }
        }

        // 绘制选择时间轴
        mPaint.setColor(progressColor);

        float drawMinValue = minValue;
        float drawMaxValue = maxValue;
        // If the thumbs have crossed, the right dimming starts at the left thumb, so the selected
        // band has zero width.
        if (minValue > maxValue) {
            drawMaxValue = drawMinValue;
        }

        // 遮障左侧的时间轴
        canvas.drawRect(leftMinValue, top_offset, drawMinValue, mHeight, mPaint);

        // 遮障右侧的时间轴
        canvas.drawRect(drawMaxValue, top_offset, rightMaxValue, mHeight, mPaint);

        //绘制进度线
        if (pressedThumb == null && !triming) {

            // Linear position inside the selection: min 100, max 500 and progress 0.25 give x =
            // 200.
            float progressX = minValue + (maxValue - minValue) * progress;
            axisRect.left = progressX;
            axisRect.right = progressX + axisWidth * dm.density;

            // The marker is skipped when its right edge would reach the track end.
            if (axisRect.right < rightMaxValue)
                canvas.drawBitmap(axisBitmap, null, axisRect, null);
        }

        if (triming == true) {
            mPaint.setColor(lineColor);
            // Two 2 px bars along the top and bottom edges frame the selected range.
            canvas.drawRect(drawMinValue, 0f + top_offset, drawMaxValue, top_offset + 2, mPaint);

            canvas.drawRect(drawMinValue, mHeight - 2f, drawMaxValue, mHeight, mPaint);
            // The thumb drawn second lands on top. Near the left edge the right thumb is drawn
            // last, which matches evalPressedThumb testing RIGHT first there.
            if (minValue <= mWidth / 6) {
                if (pressedThumb == Thumb.LEFT) {
                    drawThumb(minValue, true, canvas, Thumb.LEFT);
                    drawThumb(maxValue, false, canvas, Thumb.RIGHT);
                } else if (pressedThumb == Thumb.RIGHT) {
                    drawThumb(minValue, false, canvas, Thumb.LEFT);
                    drawThumb(maxValue, true, canvas, Thumb.RIGHT);
                } else {
                    drawThumb(minValue, false, canvas, Thumb.LEFT);
                    drawThumb(maxValue, false, canvas, Thumb.RIGHT);
                }
            } else {
                if (pressedThumb == Thumb.LEFT) {
                    drawThumb(maxValue, false, canvas, Thumb.RIGHT);
                    drawThumb(minValue, true, canvas, Thumb.LEFT);
                } else if (pressedThumb == Thumb.RIGHT) {
                    drawThumb(maxValue, true, canvas, Thumb.RIGHT);
                    drawThumb(minValue, false, canvas, Thumb.LEFT);
                } else {
                    drawThumb(maxValue, false, canvas, Thumb.RIGHT);
                    drawThumb(minValue, false, canvas, Thumb.LEFT);
                }
            }

        }
    }

    // 绘制左右两个滑动块
    private void drawThumb(float xOffset, boolean red, Canvas canvas, Thumb thumbType) {
        Bitmap thumbImg;
        if (thumbType == Thumb.LEFT) {
            thumbImg = thumbLeftImage;
        } else {
            thumbImg = thumbRightImage;
        }
        // Each image is scaled into a box thumbWidth wide centred on xOffset, spanning from just
        // above top_offset to just below mHeight.
        Rect src = new Rect(0, 0, thumbImg.getWidth(), thumbImg.getHeight());
        RectF dst = new RectF(
                xOffset - thumbHalfWidth,
                0f + top_offset - 1f,
                xOffset + thumbHalfWidth,
                mHeight + 1f);
        canvas.drawBitmap(thumbImg, src, dst, null);
    }

    public float getMinValue() {
        // Inverse of the time mapping, giving a fraction of the track. x = 266 gives (266 − 32) /
        // 936 = 0.25.
        return (minValue - padding - margin) / (mWidth - 2 * padding);
    }

    /**
     * Same mapping as getMinValue for the right thumb; the full track gives 1.
     */
    public float getMaxValue() {
        return (maxValue - padding - margin) / (mWidth - 2 * padding);
    }

    public float getProgress() {
        return progress;
    }

    public boolean isTriming() {
        return triming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch ends by returning true, so the view keeps receiving the rest of the
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stops a scrolling parent from taking the drag while a gesture runs here;
                // ACTION_UP and ACTION_CANCEL undo this.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastx = event.getX();
                // Null when trimming is off or no thumb is within reach, and then drags set
                // progress instead.
                pressedThumb = evalPressedThumb(event.getX());

                if (Thumb.LEFT == pressedThumb) {
                    progress = 0;
                    selectThumb = 0;

                    // Pulls positions back inside the track and opens a 0.1 px gap if the thumbs
                    // overlap, before any move is applied.
                    if (minValue < leftMinValue) {
                        minValue = leftMinValue;
                    }

                    if (minValue >= maxValue) {
                        minValue = maxValue - MOVE_MIN_VALUE;
                    }

                } else if (Thumb.RIGHT == pressedThumb) {
                    progress = 0;
                    selectThumb = 1;

                    if (maxValue > rightMaxValue) {
                        maxValue = rightMaxValue;
                    }

                    if (maxValue <= minValue) {
                        maxValue = minValue + MOVE_MIN_VALUE;
                    }
                } else {
                    selectThumb = -1;
                }

                invalidate();
                // Listeners hear every down event, including ones that hit no thumb (selectThumb
                // -1).
                if (onSeekListener != null)
                    onSeekListener.onSeekBar(
                            this,
                            getMinValue(),
                            getMaxValue(),
                            selectThumb,
                            event
                    );
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (pressedThumb != null) {
                    float x = event.getX();

                    // Moves are relative to the previous event, so the thumb keeps its offset from
                    // the finger.
                    float moveValue = x - lastx;

                    // Movements under 0.1 px are dropped, and lastx still advances, so they do not
                    // add up.
                    if (Math.abs(moveValue) < MOVE_MIN_VALUE) {
                        lastx = x;
                        return true;
                    }

                    progress = 0;
                    if (Thumb.LEFT == pressedThumb) {
                        minValue = minValue + moveValue;

                        if (minValue < leftMinValue) {
                            minValue = leftMinValue;
                        }

                        // Keeps the thumbs at least a thumb width plus 0.1 px apart. With max 500
                        // and a 40 px thumb, min is capped at 459.9.
                        if (minValue >= (maxValue - thumbWidth)) {
                            minValue = maxValue - MOVE_MIN_VALUE - thumbWidth;
                        }

                    } else if (Thumb.RIGHT == pressedThumb) {
                        maxValue = maxValue + moveValue;

                        if (maxValue > rightMaxValue) {
                            maxValue = rightMaxValue;
                        }

                        // Mirror of the left rule: with min 100 and a 40 px thumb, max cannot go
                        // below 140.1.
                        if (maxValue <= (minValue + thumbWidth)) {
                            maxValue = minValue + MOVE_MIN_VALUE + thumbWidth;
                        }
                    }

                    invalidate();
                    lastx = x;
                    if (onSeekListener != null)
                        onSeekListener.onSeekBar(
                                this,
                                getMinValue(),
                                getMaxValue(),
                                selectThumb,
                                event
                        );
                }

                // While trimming is off no thumb can be pressed, so this branch alone handles
                // drags.
                if (triming == false) {
                    float x = event.getX();
                    if (x <= minValue) {
                        return true;
                    }

                    if (x >= maxValue) {
                        return true;
                    }
                    // Touches on or outside the thumbs are ignored. Inside, min 100, max 500 and x
                    // 200 give progress 0.25.
                    progress = (float) ((x - minValue) / (maxValue - minValue));
                    invalidate();
                    if (onSeekListener != null)
                        onSeekListener.onSeekBar(this, progress);
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Clears drag state and reports selectThumb -1 so the listener knows the drag
                // ended.
                lastx = 0;
                pressedThumb = null;
                selectThumb = -1;
                invalidate();
                if (onSeekListener != null)
                    onSeekListener.onSeekBar(
                            this,
                            getMinValue(),
                            getMaxValue(),
                            selectThumb,
                            event
                    );
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }

            default:
                break;
        }

        return true;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Saves the thumb positions in pixels along with the parent state under "SUPER"; they
        // match only a view of the same width.
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putFloat("MIN", minValue);
        bundle.putFloat("MAX", maxValue);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Expects the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));

        minValue = bundle.getFloat("MIN");
        maxValue = bundle.getFloat("MAX");
    }

    /**
     * Takes a fraction of the selected range; onDraw maps it to x between the thumbs.
     */
    public void setProgress(float pro) {
        progress = pro;
        invalidate();
    }

    public void setSeekBarListener(OnSeekBarListener listener) {
        onSeekListener = listener;
    }

    public void setTriming(boolean triming) {
        this.triming = triming;
        invalidate();
    }

    /**
     * Zero start maps to the track start and zero end to the track end; other values scale by
     * durationValue. Before layout the values are only stored and onWindowFocusChanged converts
     * them.
     */
    public void setMinMaxValue(int startTimeValue, int endTimeValue, int durationValue) {
        this.startTimeValue = startTimeValue;
        this.endTimeValue = endTimeValue;
        this.durationValue = durationValue;

        // Uses the same time-to-pixel mapping as onWindowFocusChanged.
        if (mWidth != 0f) {
            if (startTimeValue == 0) {
                minValue = leftMinValue;
            } else {
                minValue = leftMinValue + startTimeValue * 1f / durationValue * (mWidth - 2 * padding);
            }

            if (endTimeValue == 0) {
                maxValue = rightMaxValue;
            } else {
                maxValue = leftMinValue + endTimeValue * 1f / durationValue * (mWidth - 2 * padding);
            }

            invalidate();
        }
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * 设置最终视频长度并且获取预览图集合
     *
     * @param duration
     */
    public void setVideoDurationAndGetVideoFrame(long duration) {
        // Splits the video into ten equal slots. getFrameAtTime takes microseconds, so duration
        // 20000 in milliseconds gives trimTime 2,000,000.
        videoDuration = duration;
        trimTime = duration * 1000 / 10;
        seekBitmapList = new ArrayList<>();

        // The first frame is fetched off the main thread, since the Glide fallback blocks on
        // future.get().
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取第一帧场景，用于占位
                firstBitmap = getVideoFrame(0);
                // Filling the list and starting the chains run on the UI thread through post,
                // after layout has set the slot size.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // All ten slots begin as the same bitmap, possibly null, until the chains
                        // replace slots 1 to 9.
                        for (int index = 0; index < 10; index++) {
                            seekBitmapList.add(firstBitmap);
                        }

                        // Three chains decode in parallel from the retriever getVideoFrame left
                        // open.
                        decodeVideoFrameThread_1();

                        decodeVideoFrameThread_2();

                        decodeVideoFrameThread_3();
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the retriever, takes slot 0's midpoint frame, and cover-scales and centre-crops it to
     * the slot size; returns null on any exception.
     */
    private Bitmap getVideoFrame(int index) {
        Bitmap fragmentBitmap = null;
        Bitmap resizeBitmap = null;
        Bitmap resultBitmap;
        try {
            // the retriever is kept for the decoding threads
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // The retriever opened here stays open for the decoding chains, which release it.
            fragmentBitmap = retriever.getFrameAtTime((long) (trimTime * 0.5));

            // Glide fallbacks if the retriever gives no frame: first at the slot size, then
            // centre-cropped at 120×120.
            if (fragmentBitmap == null) {
                BaseApplication app = BaseApplication.Companion.getInstance();
                RequestBuilder builder = Glide.with(app).asBitmap().load(videoPath);
                RequestFutureTarget future = (RequestFutureTarget) builder.submit(momentWidth, momentHeight);
                fragmentBitmap = (Bitmap) future.get();
            }

            if (fragmentBitmap == null) {
                BaseApplication app = BaseApplication.Companion.getInstance();
                RequestBuilder builder = ((RequestBuilder) Glide.with(app).asBitmap().centerCrop()).load(videoPath);
                RequestFutureTarget future = (RequestFutureTarget) builder.submit(120, 120);
                fragmentBitmap = (Bitmap) future.get();
            }

            if (fragmentBitmap != null) {
                int bitmapWidth = fragmentBitmap.getWidth();
                int bitmapHeight = fragmentBitmap.getHeight();

                // A frame that already fits the slot is returned unscaled and skips the recycling
                // below.
                if (momentWidth >= bitmapWidth && momentHeight >= bitmapHeight) {
                    return fragmentBitmap;
                }

                // Same cover scale and centre crop as the decoding chains.
                float times = Math.max(1.0f * momentHeight / bitmapHeight, 1.0f * momentWidth / bitmapWidth);
                Matrix matrix = new Matrix();
                matrix.postScale(times, times);
                resizeBitmap = Bitmap.createBitmap(fragmentBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

                int resizeBitmapWidth = resizeBitmap.getWidth();
                int resizeBitmapHeight = resizeBitmap.getHeight();
                int x = 0;
                int y = 0;

                if (resizeBitmapWidth != momentWidth) {
                    x = (resizeBitmapWidth - momentWidth) / 2;
                } else {
                    y = (resizeBitmapHeight - momentHeight) / 2;
                }

                resultBitmap = Bitmap.createBitmap(resizeBitmap, x, y, momentWidth, momentHeight);
            } else {
                resultBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Frees the intermediate bitmaps; only the cropped result is returned.
        if (fragmentBitmap != null && !fragmentBitmap.isRecycled()) {
            fragmentBitmap.recycle();
        }

        if (resizeBitmap != null && !resizeBitmap.isRecycled()) {
            resizeBitmap.recycle();
        }

        return resultBitmap;
    }

    /**
     * Recycles every preview slot. One bitmap can fill several slots, and the isRecycled check
     * stops it from being recycled twice.
     */
    public void recycleBitmap() {
        if (seekBitmapList != null) {
            for (int i = 0; i < seekBitmapList.size(); i++) {
                Bitmap bitmap = seekBitmapList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}

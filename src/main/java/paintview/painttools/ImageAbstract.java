/*
 * Stamps material bitmaps along a touch gesture. touchDown resets the path, records the press
 * point and drops a stamp centred on the finger; touchMove drops another only after the finger has
 * travelled a full stamp side from the last one; touchUp may add a final stamp. Stamps take
 * bitmaps from the supplied list in rotation and are kept as MaterialDraw records, which draw
 * replays. The press point and path are shared with the current shape through the Shapable
 * methods, and touchDown must start each gesture because it sets the reference point that later
 * calls measure from.
 */
package paintview.painttools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import paintview.paintpadinterfaces.Shapable;
import paintview.paintpadinterfaces.ShapesInterface;
import paintview.paintpadinterfaces.ToolInterface;
import paintview.paintshapes.Curv;
import paintview.paintshapes.MaterialDraw;

public abstract class ImageAbstract implements ToolInterface, Shapable {
	// 精度
	private static final float TOUCH_TOLERANCE = 4;

	// 当前路径
	private Path mPath;

	// 当前画笔
	protected Paint mPenPaint;
	// 画笔粗细
	protected int penSize;
	protected Style style;
	// 记录x，y的两个关键属性
	private float mCurrentX = 0;
	private float mCurrentY = 0;

	/**
	 * Set true on the first press; nothing here sets it back to false.
	 */
	private boolean mHasDraw = false;

	// 记录第一次点的位置 当前
	protected FirstCurrentPosition mFirstCurrentPosition = null;

	// 当前形状
	protected ShapesInterface currentShape = null;

	// 素材的bitmap
	private Bitmap testBitmap = null;
	/**
	 * Stamp size in pixels, fixed to 150 by the main constructor; it is used both to centre stamps
	 * and as the minimum spacing between them.
	 */
	private int bitmap_width = 0;
	private int bitmap_height = 0;
	private Paint mBitmapPaint = null;

	// 素材集合
	private int materialBitmapSize;
	private List<Bitmap> materialBitmap;
	/**
	 * Every stamp placed since creation, in order; touchDown does not clear it, so draw repeats
	 * the stamps from earlier gestures too.
	 */
	private List<MaterialDraw> materialList = new ArrayList<>();
	/**
	 * Next index into materialBitmap; it wraps back to 0 after the last bitmap.
	 */
	private int current_bitmap_index;

	/**
	 * Passes pen size 0 and color 0 through to STROKE style with no material list.
	 */
	public ImageAbstract() {
		this(0, 0);
	}

	/**
	 * @param penSize
	 * @param penColor
	 */
	public ImageAbstract(int penSize, int penColor) {
		this(penSize, penColor, Style.STROKE, null);
	}

	/**
	 * @param penSize
	 * @param penColor
	 * @param style
	 * @param materialBitmap
	 */
	public ImageAbstract(int penSize, int penColor, Style style,
			List<Bitmap> materialBitmap) {
		initPaint(penSize, penColor, style);
		mFirstCurrentPosition = new FirstCurrentPosition();
		// Starts with a curve shape bound to this tool as its Shapable.
		currentShape = new Curv(this);
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.materialBitmap = materialBitmap;
		// Cached once here and used as the wrap point for current_bitmap_index.
		this.materialBitmapSize = materialBitmap == null ? 0 : materialBitmap.size();
		bitmap_width = 150;
		bitmap_height = 150;
	}

	// 使用贝塞尔曲线方程拟合实现平滑曲线
	private void drawBeziercurve(float x, float y) {
		mPath.quadTo(mCurrentX, mCurrentY, (x + mCurrentX) / 2,
				(y + mCurrentY) / 2);
	}

	private boolean isMoved(float x, float y) {
		float moved_dx = Math.abs(x - mCurrentX);
		float moved_dy = Math.abs(y - mCurrentY);
		if (moved_dx >= TOUCH_TOLERANCE || moved_dy >= TOUCH_TOLERANCE) {
			return true;
		} else {
			return false;
		}
	}

	// 如果移动的距离大于素材图片的边长 则判定为移动
	private boolean isMovedNext(float x, float y) {
		// True when either axis has moved at least one stamp side; from (100,100), a move to
		// (250,120) passes because dx is 150.
		float moved_dx = Math.abs(x - mCurrentX);
		float moved_dy = Math.abs(y - mCurrentY);
		if (moved_dx >= bitmap_width || moved_dy >= bitmap_height) {
			return true;
		} else {
			return false;
		}
	}

	private void saveDownPoint(float x, float y) {
		mFirstCurrentPosition.firstX = x;
		mFirstCurrentPosition.firstY = y;
	}

	// 移动时保存点的位置
	private void savePoint(float x, float y) {
		// This point is also the reference for isMovedNext, so it marks the last stamp rather than
		// the last touch.
		mCurrentX = x;
		mCurrentY = y;
	}

	@Override
	public void draw(Canvas mCanvas) {
		// 增加画布为空的保护
		if (mCanvas != null) {
			// With no material list nothing is drawn, whatever stamps were recorded.
			if (materialBitmap != null && materialBitmap.size() > 0) {
				for (MaterialDraw materialDraw : materialList) {
					// Stamps are drawn in insertion order, so later ones cover earlier ones.
					mCanvas.drawBitmap(materialBitmap.get(materialDraw.index),
							materialDraw.bitmap_left, materialDraw.bitmap_top,
							mBitmapPaint);
				}
			}
		}
	}

	@Override
	public FirstCurrentPosition getFirstLastPoint() {
		return mFirstCurrentPosition;
	}

	@Override
	public Path getPath() {
		return mPath;
	}

	@Override
	public boolean hasDraw() {
		return mHasDraw;
	}

	/**
	 * @param penSize
	 * @param penColor
	 * @param style
	 */
	public void initPaint(int penSize, int penColor, Style style) {
		// Builds a new paint rather than updating the old one; penSize and style are also kept for
		// toString and subclasses.
		mPenPaint = new Paint();
		// 设置画笔宽度
		mPenPaint.setStrokeWidth(penSize);
		// 设置画笔颜色
		mPenPaint.setColor(penColor);
		this.penSize = penSize;
		this.style = style;
		// 设置抗锯齿，抖动
		mPenPaint.setDither(true);
		mPenPaint.setAntiAlias(true);
		// 设置画笔类型
		mPenPaint.setStyle(style);
		// 设置画笔链接处的形状
		mPenPaint.setStrokeJoin(Paint.Join.ROUND);
		// 设置画笔在边际的形状
		mPenPaint.setStrokeCap(Paint.Cap.ROUND);

	}

	// 设置路径
	/**
	 * @param path
	 */
	public void setPath(Path path) {
		this.mPath = path;
	}

	// 更换颜色
	/**
	 * @param color
	 */
	public void setPenColor(int color) {
		mPenPaint.setColor(color);
	}

	// 改变画笔粗细
	/**
	 * @param size
	 */
	public void setPenSize(int size) {
		// Changes only the paint; the penSize field keeps the value from initPaint.
		mPenPaint.setStrokeWidth(size);
	}

	@Override
	public void setShap(ShapesInterface shape) {
		this.currentShape = shape;
	}

	@Override
	public void touchDown(float x, float y) {
		// 按下时记录起点
		saveDownPoint(x, y);

		// 每次开始之前都要先清空路径
		mPath.reset();
		// 保存移动到的点
		mPath.moveTo(x, y);
		// 保存按下位置
		savePoint(x, y);
		mHasDraw = true;

		// 添加素材
		MaterialDraw materialDraw = new MaterialDraw();
		materialDraw.index = current_bitmap_index;
		// Integer halves centre the stamp on the touch; with a 150 side, a press at (200,300) puts
		// the top-left at (125,225).
		materialDraw.bitmap_left = x - bitmap_width / 2;
		materialDraw.bitmap_top = y - bitmap_height / 2;
		materialList.add(materialDraw);
		// With three bitmaps the indices run 0,1,2,0.
		if (current_bitmap_index == materialBitmapSize - 1) {
			current_bitmap_index = 0;
		} else {
			current_bitmap_index++;
		}
	}

	@Override
	public void touchMove(float x, float y) {
		// 判定是否要绘制
		if (isMovedNext(x, y)) {
			// Moving the reference to this stamp means the next stamp waits for another full side
			// of travel.
			savePoint(x, y);
			mHasDraw = true;

			MaterialDraw materialDraw = new MaterialDraw();
			materialDraw.index = current_bitmap_index;
			materialDraw.bitmap_left = x - bitmap_width / 2;
			materialDraw.bitmap_top = y - bitmap_height / 2;
			materialList.add(materialDraw);
			if (current_bitmap_index == materialBitmapSize - 1) {
				current_bitmap_index = 0;
			} else {
				current_bitmap_index++;
			}
		}
	}

	@Override
	public void touchUp(float x, float y) {
		// 保存一下最后的点
		mPath.lineTo(x, y);
		// 添加素材
		if (isMovedNext(x, y)) {
			MaterialDraw materialDraw = new MaterialDraw();
			materialDraw.index = current_bitmap_index;
			materialDraw.bitmap_left = x - bitmap_width / 2;
			materialDraw.bitmap_top = y - bitmap_height / 2;
			materialList.add(materialDraw);
		}
	}
}

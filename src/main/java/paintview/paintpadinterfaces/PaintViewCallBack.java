package paintview.paintpadinterfaces;

import android.view.MotionEvent;

/**
 * 画图板的回调
 */
public interface PaintViewCallBack {
	
	/**
	 * 触屏按下时调用
	 * 
	 * @param event
	 */
	public void onTouchDown(MotionEvent event);

	/**
	 * 手指在屏幕上移动时调用
	 * 
	 * @param event
	 */
	public void onTouchMove(MotionEvent event);

	/**
	 * 手指离开屏幕时调用
	 * 
	 * @param event
	 */
	public void onTouchUp(MotionEvent event);
	
	/**
	 * 当调用paint有绘图时调用
	 */
	void onHasDraw();
}

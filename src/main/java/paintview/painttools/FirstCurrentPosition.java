/*
 * Mutable holder for a press point and a current point, all starting at zero.
 */
package paintview.painttools;

/**
 * 记录按下时的位置和当前位置
 */
public class FirstCurrentPosition {
	public float firstX = 0;
	public float firstY = 0;
	public float currentX = 0;
	public float currentY = 0;
}

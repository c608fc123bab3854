/*
 * Holds one placed material stamp: its bitmap index and top-left position.
 */
package paintview.paintshapes;

/**
 * 用来做画笔工具为贴图绘制时，记录坐标的
 */
public class MaterialDraw {
	// 素材在素材列表中的索引
	public int index;
	// 素材的左上角坐标
	public float bitmap_left;
	public float bitmap_top;
}

package paintview.paintpadinterfaces;

/**
 * 画图板操作的接口抽象
 */
public interface UndoCommand {
	/**
	 * 恢复
	 */
	public void redo();

	/**
	 * 撤销
	 */
	public void undo();

	/**
	 * 可恢复返回 true 否则返回false
	 */
	public boolean canRedo();

	/**
	 * 可撤销返回 true 否则返回false
	 */
	public boolean canUndo();
}

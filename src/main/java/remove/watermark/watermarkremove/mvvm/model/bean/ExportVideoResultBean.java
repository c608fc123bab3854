package remove.watermark.watermarkremove.mvvm.model.bean;

/**
 * Holds the outcome of an export: a state, a code and the path of the saved file. Nothing is
 * checked, the ints start at 0, and the path stays null until it is set.
 */
public final class ExportVideoResultBean {
    private int state;
    private int code;
    private String saveFilePath;//保存文件的路径

    public int getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setState(int state) {
        this.state = state;
    }
}

package remove.watermark.watermarkremove.mvvm.model.bean;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

/**
 * Holds the result of processing a video: type, code, progress and the VideoFileData. It has the
 * same fields as DealProgressResultBean plus a code. The ints start at 0 and the file data at
 * null. The setters store what they are given without checks, and field order has no effect on
 * behaviour.
 */
public final class DealVideoResultBean {
    private  int type;
    private int code;

    public int getCode() {
        return code;
    }

    public int getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public VideoFileData getVideoFileData() {
        return videoFileData;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoFileData(VideoFileData videoFileData) {
        this.videoFileData = videoFileData;
    }

    private VideoFileData videoFileData;
    private int progress;



}

package remove.watermark.watermarkremove.mvvm.model.bean;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

/**
 * The result of opening a video: an int code with the VideoFileData it refers to, which stays null
 * until set. The class is final and its accessors are final too.
 */
public final class VideoOpenResultBean {
    private int code;
    private VideoFileData videoFileData;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final VideoFileData getVideoFileData() {
        return this.videoFileData;
    }

    public final void setVideoFileData(VideoFileData videoFileData) {
        this.videoFileData = videoFileData;
    }
}

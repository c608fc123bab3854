/*
 * A mutable holder for one video-processing update: an int type, a progress value and the
 * VideoFileData it concerns. The ints start at 0 and the file data at null until set. No setter
 * checks its value.
 */
package remove.watermark.watermarkremove.mvvm.model.bean;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

//处理视频的结果返回

public final class DealProgressResultBean {
    private int type;
     private int progress;//处理进度
     private VideoFileData videoFileData;

    public int getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public VideoFileData getVideoFileData() {
        return videoFileData;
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
}

package remove.watermark.watermarkremove.mvvm.model.bean;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

import remove.watermark.watermarkremove.db.MediaSaveInfo;

/**
 * Pairs a video's VideoFileData with the MediaSaveInfo stored for it, forming one record entry.
 * RecordBeanComparator compares these entries through
 * RecordRepositoryGetData2.compareByLastModifiedDesc.
 */
public class RecordBean {

    private VideoFileData videoFileData;//视频数据
    private MediaSaveInfo mediaSaveInfo;//保存的数据

    public MediaSaveInfo getMediaSaveInfo() {
        return this.mediaSaveInfo;
    }

    public VideoFileData getVideoFileData() {
        return this.videoFileData;
    }

    public void setMediaSaveInfo(MediaSaveInfo mediaSaveInfo) {
        this.mediaSaveInfo = mediaSaveInfo;
    }

    public void setVideoFileData(VideoFileData videoFileData) {
        this.videoFileData = videoFileData;
    }
}

package remove.watermark.watermarkremove.mvvm.model.bean;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

import java.util.ArrayList;

/**
 * Describes one media folder: its name, a count, and the list of videos found in it.
 */
public class MediaDirectoryBean {
    /**
     * Set apart from the list, so nothing here keeps it equal to videoFileDataList.size().
     */
    private int count;
    private ArrayList<VideoFileData> videoFileDataList;//文件夹下的视频
    private String name;

    public MediaDirectoryBean() {}

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<VideoFileData> getVideoFileDataList() {
        return this.videoFileDataList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getVideoFileDataList.
     */
    public void setVideoFileDataList(ArrayList<VideoFileData> videoFileDataList) {
        this.videoFileDataList = videoFileDataList;
    }
}

/*
 * Callbacks PlaybackManager uses to report a new title, a selected video and the end of the
 * playlist.
 */
package app.listeners;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

public interface PlaybackListener {
    void onVideoSelected(VideoFileData videoFileData);

    void onTitleChanged(String str);

    void onPlaylistEnd();
}

/*
 * Steps through a shared playlist of VideoFileData. Next, previous, random and replay each choose
 * an item, store it as currentFile and hand it to playFile, which records it and notifies the
 * PlaybackListener. The list and currentIndex are static, so every instance sees the same list and
 * position, and getInstance hands out a single lazily created instance. A negative currentIndex
 * means the position is unknown, and next and previous then locate it by matching file paths.
 */
package app.listeners;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;
import com.obsavel.ijkplayer_ui.event.PayerEvent;

import eventbus.AppEventBus;
import app.util.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public final class PlaybackManager {
    public VideoFileData currentFile;
    public PlaybackListener listener;
    public final WeakReference<Context> mContextRef;
    public final Random random;
    public static final ArrayList<VideoFileData> playList = new ArrayList<>();
    public static int currentIndex = -1;
    public static PlaybackManager instance = null;

    /**
     * Creates the instance with the first context passed in and ignores later contexts; the result
     * of toString is discarded.
     */
    public static PlaybackManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlaybackManager(context);
        }
        instance.toString();
        return instance;
    }

    public PlaybackManager(Context context) {
        this.random = new Random();
        // The context is held weakly: toasts are skipped once it has been cleared, while playFile
        // passes whatever get returns, possibly null.
        this.mContextRef = new WeakReference<>(context);
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public final void playNext(String path, boolean loop) {
        VideoFileData videoFileData = this.currentFile;
        // Without a current file nothing plays, and the "No play list" toast appears only while
        // the context is still alive.
        if (videoFileData == null || playList == null) {
            WeakReference<Context> weakReference = this.mContextRef;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            Toast.makeText(this.mContextRef.get(), "No play list", 0).show();
            return;
        }
        // The search does not stop at a match, so with duplicate paths the last one wins. If no
        // path matches, the index stays -1 and the next step plays item 0.
        if (currentIndex < 0) {
            int i = 0;
            while (true) {
                ArrayList<VideoFileData> arrayList = playList;
                if (i >= arrayList.size()) {
                    break;
                }
                if (path.equals(arrayList.get(i).getFilePathSaveInDb())) {
                    currentIndex = i;
                }
                i++;
            }
        }
        AppEventBus.getDefault().post(new PayerEvent(10008, new Bundle()));
        int index = currentIndex;
        // With three items, index 0 or 1 advances to 1 or 2. At index 2, loop wraps to item 0;
        // otherwise the listener gets onPlaylistEnd and nothing plays.
        if (index + 1 < playList.size()) {
            VideoFileData next = playList.get(index + 1);
            this.currentFile = next;
            int nextIndex = currentIndex + 1;
            currentIndex = nextIndex;
            VideoFileData nextFile = playList.get(nextIndex);
            this.currentFile = nextFile;
            playFile(nextFile);
            return;
        }
        if (loop) {
            if (playList.size() > 0) {
                VideoFileData first = playList.get(0);
                this.currentFile = first;
                currentIndex = 0;
                playFile(first);
                return;
            }
            return;
        }
        PlaybackListener listener = this.listener;
        if (listener != null) {
            listener.onPlaylistEnd();
        }
    }

    public final void playPrevious(String path) {
        VideoFileData videoFileData = this.currentFile;
        if (videoFileData == null || playList == null) {
            WeakReference<Context> weakReference = this.mContextRef;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            Toast.makeText(this.mContextRef.get(), "No play list", 0).show();
            return;
        }
        if (currentIndex < 0) {
            for (int i = 0; i < playList.size(); i++) {
                if (path.equals(playList.get(i).getFilePathSaveInDb())) {
                    currentIndex = i;
                }
            }
        }
        AppEventBus.getDefault().post(new PayerEvent(10008, new Bundle()));
        int index = currentIndex;
        // Index 0, or an unresolved -1, wraps to the last item whatever the loop setting; for
        // example, index 0 of three plays item 2.
        if (index - 1 >= 0) {
            VideoFileData previous = playList.get(index - 1);
            this.currentFile = previous;
            int previousIndex = currentIndex - 1;
            currentIndex = previousIndex;
            VideoFileData previousFile = playList.get(previousIndex);
            this.currentFile = previousFile;
            playFile(previousFile);
            return;
        }
        if (playList.size() > 0) {
            VideoFileData last = playList.get(playList.size() - 1);
            this.currentFile = last;
            currentIndex = playList.size() - 1;
            playFile(last);
        }
    }

    public final void playRandom() {
        ArrayList<VideoFileData> arrayList = playList;
        if (arrayList == null) {
            WeakReference<Context> weakReference = this.mContextRef;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            Toast.makeText(this.mContextRef.get(), "No play list", 0).show();
            return;
        }
        // Picks uniformly from all items, possibly the current one again. An empty list leaves
        // currentIndex unchanged, and the bounds check then stops. Unlike next and previous, this
        // needs no currentFile and posts no event.
        int size = arrayList.size();
        if (size > 0) {
            currentIndex = this.random.nextInt(size);
        }
        if (currentIndex < 0 || currentIndex >= playList.size()) {
            return;
        }
        VideoFileData videoFileData = playList.get(currentIndex);
        this.currentFile = videoFileData;
        playFile(videoFileData);
    }

    /** Plays the current item again from the start (loop mode 2, "repeat one"). */
    public final void replay() {
        VideoFileData videoFileData = this.currentFile;
        if (videoFileData != null) {
            playFile(videoFileData);
        }
    }

    public final void playFile(VideoFileData videoFileData) {
        // Records this.currentFile rather than the argument, so callers set currentFile first, as
        // every caller here does.
        ActivityUtils.savePlayRecord(this.mContextRef.get(), this.currentFile);
        // Items without a stored path are recorded but not announced; otherwise the title, a
        // single space when name is null, is sent before the selection.
        if (videoFileData.getFilePathSaveInDb() != null) {
            String str = videoFileData.name;
            if (str == null) {
                str = " ";
            }
            PlaybackListener listener = this.listener;
            if (listener != null) {
                listener.onTitleChanged(str);
            }
            PlaybackListener selectionListener = this.listener;
            if (selectionListener != null) {
                selectionListener.onVideoSelected(videoFileData);
            }
        }
    }
}

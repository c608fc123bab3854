// Stand-in for the "Androids" library's ScaleGestureDetectorApi27 (cn.forward.androids, not served): the platform's pinch detector under the name the Doodle listeners take.
package cn.forward.androids;

import android.content.Context;
import android.view.ScaleGestureDetector;

public class ScaleGestureDetectorApi27 extends ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetectorApi27 detector);

        boolean onScaleBegin(ScaleGestureDetectorApi27 detector);

        void onScaleEnd(ScaleGestureDetectorApi27 detector);
    }

    public ScaleGestureDetectorApi27(Context context, final OnScaleGestureListener listener) {
        super(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener.onScale((ScaleGestureDetectorApi27) detector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return listener.onScaleBegin((ScaleGestureDetectorApi27) detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd((ScaleGestureDetectorApi27) detector);
            }
        });
        // One finger draws, so a double-tap-and-drag must not zoom.
        setQuickScaleEnabled(false);
    }
}

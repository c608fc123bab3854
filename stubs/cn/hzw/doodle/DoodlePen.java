// Stand-in for the Doodle library's DoodlePen (cn.hzw.doodle, not served): what a stroke does.
package cn.hzw.doodle;

public enum DoodlePen {
    /** Paints the stroke. */
    BRUSH,
    /** Clears earlier strokes under it (never the bitmap). */
    ERASER
}

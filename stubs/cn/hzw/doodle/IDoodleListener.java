// Stand-in for the Doodle library's IDoodleListener (cn.hzw.doodle, not served): told when a DoodleView is ready.
package cn.hzw.doodle;

public interface IDoodleListener {

    /** The view has its size and shows the bitmap: sizes and pens can be set from now on. */
    void onReady(DoodleView doodle);
}

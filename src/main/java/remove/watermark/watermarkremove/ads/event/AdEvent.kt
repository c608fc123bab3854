/*
 * Carries an integer tag through the event hub. The companion constants 1001 to 1009 name the tag
 * values, and tag is a var, so it can be changed after construction.
 */
package remove.watermark.watermarkremove.ads.event

/** 事件中心传递数据 */
class AdEvent(var tag: Int) {
    companion object {
        /** 播放之后 */
        const val PLAY_AFTER = 1001
        /** Home页面切换事件 */
        const val HOME_CHANGE = 1002
        /** 激励广告播放完成 */
        const val EARNED_REWARD = 1003
        /** 下载完成通知事件 */
        const val DOWNLOAD_FINISH = 1004
        /** 激励广告播放完成 后激活*/
        const val EARNED_REWARD_ACTIVE = 1005
        /** 激励激活标志 */
        const val REWARD_ACTIVE_FLAG = 1006
        /** 媒体处理前 */
        const val MEDIA_DEAL_BEFOR = 1007
        /** 媒体选择点击 */
        const val MEDIA_CHOOSE_CLICK = 1008
        /** 媒体返回点击 */
        const val MEDIA_BACK_CLICK = 1009
    }
}

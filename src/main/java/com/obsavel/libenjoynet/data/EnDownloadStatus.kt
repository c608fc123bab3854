/*
 * Names download lifecycle states, each with a readable tag and an integer code from 0 to 5.
 */
package com.obsavel.libenjoynet.data

enum class EnDownloadStatus(tag:String, value:Int) {
    START("开始", 0),
    DOWNLOADING("下载中", 1),
    PAUSE("暂停", 2),
    RESUME("恢复", 3),
    FINISH("结束", 4),
    CANCEL("取消", 5);

    var tag:String
    var value:Int
    init {
        this.tag = tag;
        this.value = value;
    }
}

/*
 * Enumerates log categories, each pairing a log tag string with a numeric value that getTag and
 * getValue expose. The values cluster in groups starting at 0, 16 and 32, and no two constants
 * share a value.
 */
package com.obsavel.libgeneral.log;

public enum LogCategory {
    LC_NONE("EnLogDefault", 0L),
    LC_APP("EnLogApp", 1L),

    LC_NET("EnLogNet", 16L),
    LC_STORE_DB("EnLogStoreDb", 17L),

    LC_STORE_DATA("EnLogStoreData", 18L),

    LC_TOOL("EnLogTool", 32L),
    LC_TOOL_FILE_INFO("EnLogToolFileInfo", 33L),
    LC_TOOL_ZIP("EnLogToolZip", 34L),
    LC_TOOL_DEVICE("EnLogToolDevice", 35L),
    LC_TOOL_SCREEN("EnLogToolScreen", 36L),
    LC_TOOL_DATE("EnLogToolDate", 37L),
    LC_TOOL_JSON("EnLogToolJson", 38L),
    LC_TOOL_MATH("EnLogToolMath", 39L),
    LC_TOOL_STRING("EnLogToolString", 40L),
    LC_TOOL_ENCRYPT("EnLogToolEncrypt", 41L),
    LC_TOOL_THREAD("EnLogToolThread", 42L),
    LC_TOOL_FILE("EnLogToolFile", 43L),

    /**
     * LC_EXT_GALLERY continues the 32-based numbering at 44, right after LC_TOOL_FILE's 43.
     */
    LC_EXT_GALLERY("EnGalleryData", 44L);

    private final String tag;
    private final long value;

    LogCategory(String tag, long value)
    {
        this.tag = tag;
        this.value = value;
    }

    /**
     * Returns the tag text, for example "EnLogNet" for LC_NET.
     */
    public final String getTag()
    {
        return tag;
    }

    public final long getValue() {
        return this.value;
    }
}

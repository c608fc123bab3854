/*
 * Lists entry points, each paired with an integer code that can be read or reassigned, and exposes
 * the constants as an EnumEntries list.
 */
package remove.watermark.watermarkremove.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/*
1表示从首页进入
2表示从照片列表进入
3表示从视频列表进入
4表示从设置进入
* */
public enum FromTypeEnum {
    HOME(1),
    PHOTO(2),
    VIDEO(3),
    SETTING(4),
    MEDIA(5),
    DEAL(6),
    DEAL_SUCCESS(7);

    private int typeIndex;
    /**
     * Built once from values() when the class loads, and getEntries returns this same list on
     * every call.
     */
    private static final EnumEntries<FromTypeEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private FromTypeEnum(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public final int getTypeIndex() {
        return this.typeIndex;
    }

    public final void setTypeIndex(int typeIndex) {
        // Enum constants are shared, so a new code here is seen by every caller in the process.
        this.typeIndex = typeIndex;
    }

    public static  EnumEntries<FromTypeEnum> getEntries() {
        return $ENTRIES;
    }
}

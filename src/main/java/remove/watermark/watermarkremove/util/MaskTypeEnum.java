/*
 * Lists three mask shapes, each tied to an integer code from 1 to 3 that callers may read or
 * reassign. The constants are also exposed as an EnumEntries list.
 */
package remove.watermark.watermarkremove.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MaskTypeEnum {
    MASK_TYPE_SQUARE(1),
    MASK_TYPE_ROUND(2),
    MASK_TYPE_TRIANGLE(3);

    private int typeIndex;
    private static final EnumEntries<MaskTypeEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private MaskTypeEnum(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public final int getTypeIndex() {
        return this.typeIndex;
    }

    public final void setTypeIndex(int typeIndex) {
        // Reassigning changes the shape's code for every user in the process.
        this.typeIndex = typeIndex;
    }

    public static  EnumEntries<MaskTypeEnum> getEntries() {
        return $ENTRIES;
    }
}

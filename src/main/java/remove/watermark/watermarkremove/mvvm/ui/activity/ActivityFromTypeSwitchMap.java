/*
 * Builds a table indexed by FromTypeEnum ordinal that maps HOME to 1, VIDEO to 2 and PHOTO to 3,
 * so a switch over the enum can branch on a plain int.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity;

import remove.watermark.watermarkremove.util.FromTypeEnum;

public abstract  class ActivityFromTypeSwitchMap {
    public static final int[] $SwitchMap$remove$watermark$watermarkremove$util$FromTypeEnum;

    static {
        // Sized from the enum's constant count at run time, so the other constants keep slot value
        // 0.
        int[] map = new int[FromTypeEnum.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is swallowed and leaves
        // its slot at 0.
        try {
            map[FromTypeEnum.HOME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[FromTypeEnum.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[FromTypeEnum.PHOTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$remove$watermark$watermarkremove$util$FromTypeEnum = map;
    }
}

/*
 * Holds an int table keyed by FromTypeEnum ordinal, with HOME as 1, VIDEO as 2 and PHOTO as 3, so
 * switch code can branch on an int.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity;

import remove.watermark.watermarkremove.util.FromTypeEnum;

public abstract  class FromTypeSwitchMap {
    public static final int[] $SwitchMap$remove$watermark$watermarkremove$util$FromTypeEnum;

    static {
        // SETTING, MEDIA, DEAL and DEAL_SUCCESS are never assigned and read as 0.
        int[] map = new int[FromTypeEnum.values().length];
        // Each entry is set on its own, so one missing constant does not stop the rest from being
        // filled.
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

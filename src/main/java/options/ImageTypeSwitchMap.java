package options;

import com.bumptech.glide.load.ImageHeaderParser;

public abstract class ImageTypeSwitchMap {
    // Maps an image type's ordinal to its switch case; constants missing at runtime are skipped.
    public static final int[] IMAGE_TYPE_CASES = new int[ImageHeaderParser.ImageType.values().length];

    static {
        // Each constant has its own try, so a missing constant leaves only its slot at 0, the
        // default case.
        try {
            IMAGE_TYPE_CASES[ImageHeaderParser.ImageType.WEBP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            IMAGE_TYPE_CASES[ImageHeaderParser.ImageType.WEBP_A.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            IMAGE_TYPE_CASES[ImageHeaderParser.ImageType.ANIMATED_WEBP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

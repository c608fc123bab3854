package kotlin.text;

/** Kotlin string functions the code calls under this name. */
public final class n_2 {
    private n_2() {
    }

    /** Whether {@code text} contains {@code other}. */
    public static boolean S(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** The last character of {@code text}. */
    public static char b0(CharSequence text) {
        return StringsKt.last(text);
    }

    /** {@code text} without {@code prefix} at its start. */
    public static String h0(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }
}

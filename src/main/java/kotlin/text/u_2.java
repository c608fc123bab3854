package kotlin.text;

/** Kotlin string functions the code calls under this name. */
public final class u_2 {
    private u_2() {
    }

    /** Whether the two strings are equal (case counts). */
    public static boolean G(String a, String b) {
        return StringsKt.equals(a, b, false);
    }

    /** Whether {@code text} ends with {@code suffix}. */
    public static boolean F(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** {@code text} with every {@code oldChar} replaced by {@code newChar}. */
    public static String M(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }
}

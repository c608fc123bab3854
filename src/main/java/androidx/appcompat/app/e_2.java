package androidx.appcompat.app;

/** String joins and a float blend used across the app. */
public final class e_2 {
    private e_2() {
    }

    public static String s(StringBuilder sb, String a, String b) {
        // The caller's builder keeps both strings after the call.
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String C(String a, String b) {
        return a + b;
    }

    public static String D(String a, String b, String c) {
        return a + b + c;
    }

    public static String l(String a, String b) {
        return a + b;
    }

    /**
     * This returns the builder, not a string, so the caller can keep appending.
     */
    public static StringBuilder w(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    /** text1 + i + text2 + j. */
    public static String g(int i, int j, String text1, String text2) {
        return text1 + i + text2 + j;
    }

    /** (a - b) * fraction + base: with base b, the value fraction of the way from b to a. */
    public static float b(float a, float b, float fraction, float base) {
        // b(10f, 2f, 0.5f, 2f) is 8 * 0.5 + 2 = 6, halfway from 2 to 10.
        return (a - b) * fraction + base;
    }
}

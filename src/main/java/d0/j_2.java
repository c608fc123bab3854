package d0;

/** Kotlin's parameter null check under this name: a null argument throws, naming the parameter. */
public final class j_2 {
    private j_2() {
    }

    public static void g(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}

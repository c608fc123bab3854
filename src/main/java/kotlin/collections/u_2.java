package kotlin.collections;

import java.util.List;

/** Kotlin list functions the code calls under this name. */
public final class u_2 {
    private u_2() {
    }

    /** The last element of the list, or null when it is empty. */
    public static Object O(List<?> list) {
        return CollectionsKt.lastOrNull(list);
    }

    /** The first element of the list, or null when it is empty. */
    public static Object J(List<?> list) {
        return CollectionsKt.firstOrNull(list);
    }
}

package json;

import com.google.gson.Gson;

/** JSON helper (Gson): object to JSON and back; a reply that can't be read gives null. */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Malformed or mismatched JSON gives null instead of throwing, so callers must check the
     * result.
     */
    public static <T> T fromJson(Class<T> type, String json) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

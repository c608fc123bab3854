package json.util;

import com.google.gson.g_2;
import com.google.gson.stream.JsonToken;

import java.util.Iterator;
import java.util.Map;

public final class JsonNamePromoter {
    public static JsonNamePromoter instance;

    /**
     * Lets a pending object key be consumed as a string value, for both tree-backed and streaming
     * readers.
     */
    public static void promoteNameToValue(JsonReader reader) {
        if (reader instanceof com.google.gson.internal.bind.b) {
            com.google.gson.internal.bind.b treeReader = (com.google.gson.internal.bind.b) reader;
            treeReader.i0(JsonToken.NAME);
            // Push the entry's value, then its name as a primitive so the name is read next as a value
            Map.Entry entry = (Map.Entry) ((Iterator) treeReader.l0()).next();
            treeReader.n0(entry.getValue());
            treeReader.n0(new g_2((String) entry.getKey()));
            return;
        }
        int i;
        // Zero means nothing peeked yet, so doPeek fills it first.
        int i2 = reader.peeked;
        if (i2 == 0) {
            i2 = reader.doPeek();
        }
        // Turn the pending name state into the matching string value state
        if (i2 == 13) {
            i = 9;
        } else if (i2 == 12) {
            i = 8;
        } else if (i2 == 14) {
            i = 10;
        } else {
            throw new IllegalStateException("Expected a name but was " + reader.peek() + reader.locationString());
        }
        // Only the peek state changes; no characters are consumed, so the next string read returns
        // the name.
        reader.peeked = i;
    }
}

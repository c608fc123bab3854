package app.lite;

import com.google.protobuf.a8_2;
import com.google.protobuf.n5_2;
import com.google.protobuf.u5_2;

/**
 * Final wrapper that only forwards its message to the superclass.
 */
public final class LiteMessageImplU extends n5_2 implements a8_2 {
    /**
     * Adds no state; the message goes straight to the superclass constructor.
     */
    public LiteMessageImplU(u5_2 message) {
        super(message);
    }
}

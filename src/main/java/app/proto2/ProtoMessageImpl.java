package app.proto2;

import com.google.protobuf.a8_2;
import com.google.protobuf.n5_2;
import com.google.protobuf.u5_2;

/**
 * Adds nothing of its own; the builder goes straight to the n5_2 constructor.
 */
public final class ProtoMessageImpl extends n5_2 implements a8_2 {

    public ProtoMessageImpl(u5_2 builder) {
        super(builder);
    }
}

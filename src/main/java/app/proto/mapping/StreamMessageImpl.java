package app.proto.mapping;

import com.google.protobuf.n5_2;
import com.google.protobuf.u5_2;

/**
 * Final; the constructor hands the builder straight to the superclass.
 */
public final class StreamMessageImpl extends n5_2 implements StreamMessageView {
    public StreamMessageImpl(u5_2 builder) {
        super(builder);
    }
}

package app.proto.mapping;

import com.google.protobuf.a8_2;
import com.google.protobuf.n5_2;
import com.google.protobuf.u5_2;

/**
 * Final; the constructor forwards the builder to the superclass.
 */
public final class StreamedMessageWrapper extends n5_2 implements a8_2 {
    public StreamedMessageWrapper(u5_2 builder) {
        super(builder);
    }
}

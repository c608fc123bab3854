package app.proto.mapping;

import com.google.protobuf.n5_2;
import com.google.protobuf.u5_2;

/**
 * Final; the constructor passes the builder directly to the superclass.
 */
public final class CodedMessageImpl extends n5_2 implements CodedMessageView {
    public CodedMessageImpl(u5_2 builder) {
        super(builder);
    }
}

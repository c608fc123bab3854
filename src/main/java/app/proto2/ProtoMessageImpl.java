package app.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds nothing of its own; the builder goes straight to the Builder constructor.
 */
public final class ProtoMessageImpl extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ProtoMessageImpl(GeneratedMessageLite builder) {
        super(builder);
    }
}

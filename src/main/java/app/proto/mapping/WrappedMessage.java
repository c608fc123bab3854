/*
 * Extends GeneratedMessageLite.Builder in a final class whose only constructor passes its message
 * argument to the Builder constructor.
 */
package app.proto.mapping;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class WrappedMessage extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public WrappedMessage(GeneratedMessageLite builder) {
        super(builder);
    }
}

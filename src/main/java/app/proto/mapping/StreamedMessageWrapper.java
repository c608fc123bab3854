/*
 * Extends GeneratedMessageLite.Builder in a final class whose only constructor passes its message
 * argument to the Builder constructor.
 */
package app.proto.mapping;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class StreamedMessageWrapper extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public StreamedMessageWrapper(GeneratedMessageLite builder) {
        super(builder);
    }
}

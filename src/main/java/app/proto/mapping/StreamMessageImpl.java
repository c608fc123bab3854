/*
 * Extends GeneratedMessageLite.Builder as a StreamMessageView; its constructor only forwards the
 * message to super.
 */
package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

public final class StreamMessageImpl extends GeneratedMessageLite.Builder implements StreamMessageView {
    public StreamMessageImpl(GeneratedMessageLite builder) {
        super(builder);
    }
}

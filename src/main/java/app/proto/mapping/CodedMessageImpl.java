/*
 * Extends GeneratedMessageLite.Builder as a CodedMessageView; its constructor only forwards the
 * message to super.
 */
package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

public final class CodedMessageImpl extends GeneratedMessageLite.Builder implements CodedMessageView {
    public CodedMessageImpl(GeneratedMessageLite builder) {
        super(builder);
    }
}

/*
 * Protobuf lite builder that wraps a generated message and adds nothing to
 * GeneratedMessageLite.Builder.
 */
package app.lite;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class LiteMessageImplU extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LiteMessageImplU(GeneratedMessageLite message) {
        super(message);
    }
}

/*
 * Protobuf lite builder for a generated message; all building logic comes from
 * GeneratedMessageLite.Builder.
 */
package app.lite;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class LiteMessageImplY extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LiteMessageImplY(GeneratedMessageLite message) {
        super(message);
    }
}

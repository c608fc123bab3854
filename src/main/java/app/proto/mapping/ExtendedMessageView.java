package app.proto.mapping;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Adds no members to those inherited from MessageLiteOrBuilder.
 */
public interface ExtendedMessageView extends MessageLiteOrBuilder {
}

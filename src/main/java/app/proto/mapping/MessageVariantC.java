package app.proto.mapping;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares no members, so implementers owe only what MessageLiteOrBuilder requires.
 */
public interface MessageVariantC extends MessageLiteOrBuilder {}

package app.proto.mapping;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares nothing beyond what MessageLiteOrBuilder already provides.
 */
public interface StreamMessageView extends MessageLiteOrBuilder {
}

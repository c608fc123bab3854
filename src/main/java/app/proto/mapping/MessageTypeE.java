package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Final; the MessageLiteOrBuilder contract comes indirectly through MessageVariantB.
 */
public final class MessageTypeE extends GeneratedMessageLite.Builder implements MessageVariantB {
  public MessageTypeE(GeneratedMessageLite parent) {
    // The parent goes straight to the superclass and is not kept here.
    super(parent);
  }

}

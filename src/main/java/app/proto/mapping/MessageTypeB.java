package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Final; the MessageLiteOrBuilder contract comes indirectly through MessageVariantA.
 */
public final class MessageTypeB extends GeneratedMessageLite.Builder implements MessageVariantA {
  public MessageTypeB(GeneratedMessageLite parent) {
    // The parent goes straight to the superclass and is not kept here.
    super(parent);
  }

}

package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Final; the MessageLiteOrBuilder contract comes indirectly through MessageVariantD.
 */
public final class MessageTypeH extends GeneratedMessageLite.Builder implements MessageVariantD {
  public MessageTypeH(GeneratedMessageLite parent) {
    // The parent goes straight to the superclass and is not kept here.
    super(parent);
  }

}

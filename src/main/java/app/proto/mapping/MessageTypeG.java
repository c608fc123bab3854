package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Final; the MessageLiteOrBuilder contract comes indirectly through MessageVariantC.
 */
public final class MessageTypeG extends GeneratedMessageLite.Builder implements MessageVariantC {
  public MessageTypeG(GeneratedMessageLite parent) {
    // The parent goes straight to the superclass and is not kept here.
    super(parent);
  }

}

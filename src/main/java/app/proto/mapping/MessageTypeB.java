package app.proto.mapping;

import com.google.protobuf.n5_2;
import com.google.protobuf.u5_2;

/**
 * Final; the a8_2 contract comes indirectly through MessageVariantA.
 */
public final class MessageTypeB extends n5_2 implements MessageVariantA {
  public MessageTypeB(u5_2 parent) {
    // The parent goes straight to the superclass and is not kept here.
    super(parent);
  }

}

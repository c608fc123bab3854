package app.proto.mapping;

import com.google.protobuf.a8_2;
import com.google.protobuf.n5_2;
import com.google.protobuf.u5_2;

/**
 * Final, and adds nothing; all behaviour comes from the superclass.
 */
public final class MessageTypeJ extends n5_2 implements a8_2 {
  public MessageTypeJ(u5_2 parent) {
    // The parent goes straight to the superclass and is not kept here.
    super(parent);
  }

}

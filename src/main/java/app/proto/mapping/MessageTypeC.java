/*
 * Final GeneratedMessageLite builder that implements MessageLiteOrBuilder directly, not through a
 * variant interface.
 */
package app.proto.mapping;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class MessageTypeC extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
  /**
   * Passes the message unchanged to the base Builder constructor; this class adds no fields.
   */
  public MessageTypeC(GeneratedMessageLite parent) {
    super(parent);
  }

}

package app.proto.mapping;

import com.google.protobuf.a8_2;

/**
 * Adds no members to those inherited from a8_2.
 */
public interface ExtendedMessageView extends a8_2 {
}

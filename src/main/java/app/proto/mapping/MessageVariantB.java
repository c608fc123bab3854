package app.proto.mapping;

import com.google.protobuf.a8_2;

/**
 * Declares no members, so implementers owe only what a8_2 requires.
 */
public interface MessageVariantB extends a8_2 {}

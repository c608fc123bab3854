package app.proto.mapping;

import com.google.protobuf.a8_2;

/**
 * Declares no members, so implementers owe only what a8_2 requires.
 */
public interface MessageVariantA extends a8_2 {}

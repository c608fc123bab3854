package app.proto.mapping;

import com.google.protobuf.a8_2;

/**
 * Declares nothing beyond what a8_2 already provides.
 */
public interface StreamMessageView extends a8_2 {
}

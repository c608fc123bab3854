package app.proto.mapping;

import com.google.protobuf.WireFormat;
import com.google.protobuf.s7;

/**
 * Abstract with only a static field, so it is never instantiated.
 */
public abstract class StringEntryDefaults {
  // Default entry for maps with string keys and string values.
  public static final s7 defaultStringEntry =
    s7.newDefaultInstance(
      WireFormat.FieldType.STRING,
      "",
      WireFormat.FieldType.STRING,
      "");
}

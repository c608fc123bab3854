package app.proto.mapping;

import com.google.protobuf.WireFormat;
import com.google.protobuf.MapEntryLite;

/**
 * Abstract with only a static field, so it is never instantiated.
 */
public abstract class StringEntryDefaults {
  // Default entry for maps with string keys and string values.
  public static final MapEntryLite defaultStringEntry =
    MapEntryLite.newDefaultInstance(
      WireFormat.FieldType.STRING,
      "",
      WireFormat.FieldType.STRING,
      "");
}

package options;

import java.io.File;

/**
 * The encoder writes straight into the given file; whether it is committed depends on the returned
 * flag.
 */
public interface FileEncoder {

  /**
   * Writes the given data to the given file and returns true if the write completed
   * successfully and should be committed.
   *
   * @param data     The data to write.
   * @param file     The File to write the data to.
   * @param options  The options for this write.
   */
  boolean encode(Object data, File file, Options options);
}

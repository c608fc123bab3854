package options;

import com.bumptech.glide.load.engine.h0_2;

import java.io.IOException;

/**
 * Pairs a handles check with decode; both may throw IOException.
 */
public interface ResourceDecoder<T> {

  /**
   * Returns {@code true} if the given source can be decoded by this decoder.
   */
  boolean handles(T source, Options options) throws IOException;


  h0_2 decode(T source, int width, int height, Options options)
      throws IOException;
}

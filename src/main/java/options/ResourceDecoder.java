package options;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Pairs a handles check with decode; both may throw IOException.
 */
public interface ResourceDecoder<T> {

  /**
   * Returns {@code true} if the given source can be decoded by this decoder.
   */
  boolean handles(T source, Options options) throws IOException;


  Resource decode(T source, int width, int height, Options options)
      throws IOException;
}

package options;

import com.bumptech.glide.load.EncodeStrategy;

/**
 * Adds an encode strategy to FileEncoder; the strategy may vary with the given options.
 */
public interface ResourceEncoder extends FileEncoder  {
  /** The strategy used to encode to resource. */
  EncodeStrategy getEncodeStrategy(Options options);
}

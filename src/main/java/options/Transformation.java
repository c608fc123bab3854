package options;

import android.content.Context;

import com.bumptech.glide.load.engine.h0_2;

/**
 * As a Key, each transformation takes part in the disk cache key and in equality.
 */
public interface Transformation extends Key {

  h0_2
  transform(Context context, h0_2 resource, int outWidth, int outHeight);
}

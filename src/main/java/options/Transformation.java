/*
 * Key that also maps a Resource to a new one for a target width and height.
 */
package options;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation extends Key {

  Resource
  transform(Context context, Resource resource, int outWidth, int outHeight);
}

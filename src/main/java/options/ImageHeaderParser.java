/*
 * Contract for reading an image's type and orientation from either an InputStream or a ByteBuffer;
 * the orientation methods also receive an ArrayPool of byte arrays.
 */
package options;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderParser {

  ImageType getType(InputStream is) throws IOException;

  ImageType getType(ByteBuffer byteBuffer) throws IOException;

  int getOrientation(InputStream is, ArrayPool byteArrayPool)
      throws IOException;

  int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool)
      throws IOException;
}

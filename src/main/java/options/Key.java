/*
 * Objects write their identity into a MessageDigest and define equals and hashCode; CHARSET fixes
 * key bytes as UTF-8.
 */
package options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
  Charset CHARSET = Charset.forName("UTF-8");

  void updateDiskCacheKey(MessageDigest messageDigest);

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}

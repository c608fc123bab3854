/*
 * Callback that folds an option's key bytes and value into a MessageDigest.
 */
package options;

import java.security.MessageDigest;

public interface KeyUpdater<T> {
  void update(byte[] keyBytes, T value, MessageDigest messageDigest);
}

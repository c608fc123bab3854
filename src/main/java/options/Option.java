/*
 * Named option with a default value and a KeyUpdater; Options caches its UTF-8 key bytes in
 * keyBytes and passes them to the updater, while equality rests on the key string alone.
 */
package options;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
  public final String key;
  public final T value;
  public final KeyUpdater<T> updater;

  /**
   * Filled lazily by Options.updateDiskCacheKey; volatile so other threads see the cached array
   * once written.
   */
  public volatile byte[] keyBytes;

  @SuppressWarnings("unchecked")
  public static <T> Option<T> of(T value, String key) {
    // of takes value before key, the reverse of the constructor, and uses the no-op updater, so
    // the option never changes the digest.
    return new Option<>(key, value, (KeyUpdater<T>) DEFAULT_UPDATER);
  }

  public static final KeyUpdater<Object> DEFAULT_UPDATER = new KeyUpdater<Object>() {
    @Override
    public void update(
        byte[] keyBytes, Object value, MessageDigest messageDigest) {
      // Options without their own updater leave the digest unchanged.
    }
  };

  public Option(String key, T value, KeyUpdater<T> updater) {
    // TextUtils.isEmpty is true for both null and "", so either is rejected.
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.value = value;
    this.updater = updater;
  }

  @Override
  public boolean equals(Object o) {
    // Two options with the same key are equal even when their values or updaters differ.
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }
}

// One pooled message digest (AppHelpers.create makes a SHA-256 one for each cache key it hashes).
package digest;

import java.security.MessageDigest;

/**
 * MessageDigest keeps state between calls, so one holder serves one hash at a time.
 */
public final class MessageDigestHolder {
    public final MessageDigest messageDigest;

    public MessageDigestHolder(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}

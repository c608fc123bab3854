// Stand-in for Google's User Messaging Platform (consent SDK, not served here).
package com.google.android.ump;

public final class FormError {
}

// Stand-in for Google Play Billing's AccountIdentifiers (com.android.billingclient:billing, not served here).
package com.android.billingclient.api;

/** The account id the app gave the purchase flow, as the purchase carries it back. */
public final class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}

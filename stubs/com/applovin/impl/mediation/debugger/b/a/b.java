// Stand-in for an obfuscated internal of the AppLovin MAX mediation debugger (com.applovin:applovin-sdk), not served here: the debugger is not rebuilt; the summary of an ad unit's networks.
package com.applovin.impl.mediation.debugger.b.a;

public class b {
}

// Stand-in for an obfuscated internal of the AppLovin MAX mediation debugger (com.applovin:applovin-sdk), not served here: the debugger is not rebuilt; only the type the ad unit detail callbacks (debugger ui.a.h_2) pass on.
package com.applovin.impl.sdk;

public class o_2 {
}

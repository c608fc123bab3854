// Stand-in for an obfuscated internal of the AppLovin MAX mediation debugger (com.applovin:applovin-sdk), not served here: the debugger is not rebuilt; a list item (a_2) or its view (c_2) of the debugger screens.
package com.applovin.impl.mediation.debugger.ui.d;

public class c_2 {
}

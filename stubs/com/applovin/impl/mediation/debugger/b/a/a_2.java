// Stand-in for an obfuscated internal of the AppLovin MAX mediation debugger (com.applovin:applovin-sdk), not served here: the debugger is not rebuilt; an ad unit, ordered by name as the debugger lists them.
package com.applovin.impl.mediation.debugger.b.a;

public class a_2 implements Comparable<a_2> {
    public String name = "";

    @Override
    public int compareTo(a_2 other) {
        return name.compareToIgnoreCase(other.name);
    }
}

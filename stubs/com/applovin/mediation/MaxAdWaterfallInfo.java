// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which cannot be had here: called members only.
package com.applovin.mediation;

public class MaxAdWaterfallInfo {
    private final String name;

    public MaxAdWaterfallInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MaxAdWaterfallInfo{name=" + name + "}";
    }
}

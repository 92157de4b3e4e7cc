// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which cannot be had here: called members only.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}

// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which cannot be had here: called members only.
// Every member has a default body here (the project implements it with an empty class body).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    @Override
    default void onError(Ad ad, AdError adError) {
    }

    @Override
    default void onAdLoaded(Ad ad) {
    }

    @Override
    default void onAdClicked(Ad ad) {
    }

    @Override
    default void onLoggingImpression(Ad ad) {
    }

    default void onRewardedVideoCompleted() {
    }

    default void onRewardedVideoClosed() {
    }
}

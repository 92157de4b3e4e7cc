// Stand-in for the AppLovin SDK entry point (com.applovin:applovin-sdk), which is not served here.
// initializeSdk runs the consent flow of a new user and reports the configuration after a short
// post on the main looper. The user's consent region is a setting: the system property
// "walkboost.geography" (GDPR, OTHER or UNKNOWN; OTHER when unset), which the start passes as -Dgeography.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public static final String GEOGRAPHY_PROPERTY = "walkboost.geography";

    private static AppLovinSdk instance;

    private final AppLovinCmpService cmpService = new AppLovinCmpService();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinCmpService getCmpService() {
        return cmpService;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(
                new AppLovinSdkConfiguration(AppLovinSdkConfiguration.ConsentFlowUserGeography.valueOf(
                        System.getProperty(GEOGRAPHY_PROPERTY, "OTHER")))));
    }
}

// Stand-in for the AppLovin SDK's consent management (CMP) service (com.applovin:applovin-sdk), which
// is not served here. Showing the consent form to an existing user completes without error after a
// short post on the main looper.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AppLovinCmpService {

    public interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }

    public void showCmpForExistingUser(Activity activity, OnCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(null));
    }
}

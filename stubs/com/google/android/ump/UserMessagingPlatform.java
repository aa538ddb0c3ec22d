// Stand-in for Google's User Messaging Platform (not served): consent is not required here, so
// the consent form is dismissed without error, on the main looper. The privacy options form
// fails, as the real one does, until the consent information has been updated.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        FormError error = getConsentInformation(activity).canRequestAds()
                ? null : new FormError(1, "Consent information has not been updated");
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }
}

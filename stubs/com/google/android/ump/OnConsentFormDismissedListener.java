// Stand-in for Google's User Messaging Platform (not served): told when a consent form closes,
// with the error or null.
package com.google.android.ump;

public interface OnConsentFormDismissedListener {
    void onConsentFormDismissed(FormError formError);
}

package com.caramelads.internal.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's consent as the app stored it: 0 not applicable, 1 granted, 2 declined.
 */
public final class ConsentManager {
    public static final String PREFS = "caramelads";
    public static final String KEY_CONSENT = "consent";

    private final SharedPreferences preferences;

    private ConsentManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Reads through the given context each time, so the value the app stored last is the one seen.
    public static ConsentManager getInstance(Context context) {
        return new ConsentManager(context);
    }

    public int getConsent() {
        return preferences.getInt(KEY_CONSENT, 0);
    }
}

// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), which needs Firebase Auth and Google sign-in that the registry does not serve:
// the sign-in screen's answer, read from its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA = "extra_idp_response";

    private IdpResponse() { }

    /** null when the sign-in screen was left without signing in. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        // Carries no data; FirebaseUI reads the response parceled here.
        return resultIntent == null || !resultIntent.hasExtra(EXTRA) ? null : new IdpResponse();
    }
}

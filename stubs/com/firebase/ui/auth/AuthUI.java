// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), which needs Firebase Auth and Google sign-in that the registry does not serve:
// the sign-in intent opens the stand-in's own sign-in screen, AuthStubActivity; signOut clears the user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public final class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        // Returns an already finished task, where the real sign-out completes asynchronously.
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {
        final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public final class SignInIntentBuilder {
        private String providerId = "password";

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            // Only the first provider is kept, where the real sign-in screen offers them all.
            providerId = providers.get(0).providerId;
            return this;
        }

        /** An intent for AuthStubActivity, which the manifest declares with the action AuthStubActivity.ACTION. */
        public Intent build() {
            return new Intent(AuthStubActivity.ACTION).putExtra(AuthStubActivity.EXTRA_PROVIDER, providerId);
        }
    }
}

// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), which needs Firebase Auth and Google sign-in that the registry does not serve:
// its own sign-in screen. The user enters a name and signs in as a local user (uid derived from the name, so the
// same name finds the same data again); the screen finishes with RESULT_OK and the IdpResponse extra. Back cancels.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AuthStubActivity extends Activity {

    static final String ACTION = "com.firebase.ui.auth.SIGN_IN";
    static final String EXTRA_PROVIDER = "extra_provider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
        final EditText nameInput = new EditText(this);
        nameInput.setHint("Name");
        Button signInButton = new Button(this);
        signInButton.setText("Sign in (" + provider + ")");
        signInButton.setOnClickListener(v -> signIn(nameInput.getText().toString().trim(), provider));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameInput);
        layout.addView(signInButton);
        setContentView(layout);
    }

    private void signIn(String name, String provider) {
        // Unlike the real sign-in, nothing is verified: every name is accepted, and all blank
        // names share the uid of "Local user".
        String displayName = name.isEmpty() ? "Local user" : name;
        String uid = UUID.nameUUIDFromBytes(displayName.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Uri photoUrl = Uri.parse("android.resource://android/" + android.R.drawable.sym_def_app_icon);
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, displayName, photoUrl));
        setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA, provider));
        finish();
    }
}

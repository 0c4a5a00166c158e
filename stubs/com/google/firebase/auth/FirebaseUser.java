// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served by the registry:
// a signed-in user, made by the FirebaseUI stand-in's sign-in screen.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final Uri photoUrl;

    /**
     * Firebase's FirebaseUser is abstract; this one is built directly.
     */
    public FirebaseUser(String uid, String displayName, Uri photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}

// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served by the registry:
// the signed-in user of this process. There is none until the FirebaseUI stand-in's sign-in screen
// (com.firebase.ui.auth.AuthStubActivity) sets one; signOut clears it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Sets the user at once; Firebase's call checks it and completes asynchronously.
     */
    public synchronized Task<Void> updateCurrentUser(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}

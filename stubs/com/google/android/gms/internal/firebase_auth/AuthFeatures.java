// Stand-in for firebase-auth's internal feature list (not served):
// REQUEST_API is the service feature that the request-object calls need.
package com.google.android.gms.internal.firebase_auth;

import com.google.android.gms.common.Feature;

public final class AuthFeatures {
    public static final Feature REQUEST_API = new Feature("firebase_auth_request_api", 1L);

    private AuthFeatures() {
    }
}

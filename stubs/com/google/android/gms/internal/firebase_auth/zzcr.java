// Stand-in for the firebase-auth internal request Parcelable zzcr (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzcr extends RequestParcel {
    public static final Creator<zzcr> CREATOR = creator(zzcr::new, zzcr[]::new);

    public zzcr(String payload) {
        super(payload);
    }
}

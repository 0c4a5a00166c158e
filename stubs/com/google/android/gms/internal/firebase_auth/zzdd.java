// Stand-in for the firebase-auth internal request Parcelable zzdd (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzdd extends RequestParcel {
    public static final Creator<zzdd> CREATOR = creator(zzdd::new, zzdd[]::new);

    public zzdd(String payload) {
        super(payload);
    }
}

// Stand-in for the firebase-auth internal request Parcelable zzcf (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzcf extends RequestParcel {
    public static final Creator<zzcf> CREATOR = creator(zzcf::new, zzcf[]::new);

    public zzcf(String payload) {
        super(payload);
    }
}

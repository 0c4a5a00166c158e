// Stand-in for the firebase-auth internal request Parcelable zzdj (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzdj extends RequestParcel {
    public static final Creator<zzdj> CREATOR = creator(zzdj::new, zzdj[]::new);

    public zzdj(String payload) {
        super(payload);
    }
}

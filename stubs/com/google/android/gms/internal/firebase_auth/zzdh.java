// Stand-in for the firebase-auth internal request Parcelable zzdh (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzdh extends RequestParcel {
    public static final Creator<zzdh> CREATOR = creator(zzdh::new, zzdh[]::new);

    public zzdh(String payload) {
        super(payload);
    }
}

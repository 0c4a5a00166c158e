// Stand-in for the firebase-auth internal request Parcelable zzdp (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzdp extends RequestParcel {
    public static final Creator<zzdp> CREATOR = creator(zzdp::new, zzdp[]::new);

    public zzdp(String payload) {
        super(payload);
    }
}

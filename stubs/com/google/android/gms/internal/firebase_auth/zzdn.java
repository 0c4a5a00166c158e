// Stand-in for the firebase-auth internal request Parcelable zzdn (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzdn extends RequestParcel {
    public static final Creator<zzdn> CREATOR = creator(zzdn::new, zzdn[]::new);

    public zzdn(String payload) {
        super(payload);
    }
}

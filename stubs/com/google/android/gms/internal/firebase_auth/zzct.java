// Stand-in for the firebase-auth internal request Parcelable zzct (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzct extends RequestParcel {
    public static final Creator<zzct> CREATOR = creator(zzct::new, zzct[]::new);

    public zzct(String payload) {
        super(payload);
    }
}

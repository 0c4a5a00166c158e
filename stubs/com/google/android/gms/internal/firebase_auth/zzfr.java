// Stand-in for the firebase-auth internal request Parcelable zzfr (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzfr extends RequestParcel {
    public static final Creator<zzfr> CREATOR = creator(zzfr::new, zzfr[]::new);

    public zzfr(String payload) {
        super(payload);
    }
}

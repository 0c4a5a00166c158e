// Stand-in for the firebase-auth internal request Parcelable zzcp (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzcp extends RequestParcel {
    public static final Creator<zzcp> CREATOR = creator(zzcp::new, zzcp[]::new);

    public zzcp(String payload) {
        super(payload);
    }
}

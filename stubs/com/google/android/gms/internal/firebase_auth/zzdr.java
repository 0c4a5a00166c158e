// Stand-in for the firebase-auth internal request Parcelable zzdr (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzdr extends RequestParcel {
    public static final Creator<zzdr> CREATOR = creator(zzdr::new, zzdr[]::new);

    public zzdr(String payload) {
        super(payload);
    }
}

// Stand-in for the firebase-auth internal request Parcelable zzdf (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzdf extends RequestParcel {
    public static final Creator<zzdf> CREATOR = creator(zzdf::new, zzdf[]::new);

    public zzdf(String payload) {
        super(payload);
    }
}

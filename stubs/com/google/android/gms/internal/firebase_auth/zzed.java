// Stand-in for the firebase-auth internal request Parcelable zzed (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzed extends RequestParcel {
    public static final Creator<zzed> CREATOR = creator(zzed::new, zzed[]::new);

    public zzed(String payload) {
        super(payload);
    }
}

// Stand-in for the firebase-auth internal request Parcelable zzfy (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzfy extends RequestParcel {
    public static final Creator<zzfy> CREATOR = creator(zzfy::new, zzfy[]::new);

    public zzfy(String payload) {
        super(payload);
    }
}

// Stand-in for the firebase-auth internal request Parcelable zzcn (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzcn extends RequestParcel {
    public static final Creator<zzcn> CREATOR = creator(zzcn::new, zzcn[]::new);

    public zzcn(String payload) {
        super(payload);
    }
}

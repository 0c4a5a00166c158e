// Stand-in for the firebase-auth internal request Parcelable zzcv (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzcv extends RequestParcel {
    public static final Creator<zzcv> CREATOR = creator(zzcv::new, zzcv[]::new);

    public zzcv(String payload) {
        super(payload);
    }
}

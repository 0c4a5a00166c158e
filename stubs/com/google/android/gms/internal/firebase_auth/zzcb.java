// Stand-in for the firebase-auth internal request Parcelable zzcb (not served).
package com.google.android.gms.internal.firebase_auth;

public final class zzcb extends RequestParcel {
    public static final Creator<zzcb> CREATOR = creator(zzcb::new, zzcb[]::new);

    public zzcb(String payload) {
        super(payload);
    }
}

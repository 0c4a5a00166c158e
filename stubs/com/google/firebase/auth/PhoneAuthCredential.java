// Stand-in for Firebase Auth's PhoneAuthCredential (not served): a phone credential of a verification id and its SMS code, as a Parcelable.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class PhoneAuthCredential implements Parcelable {
    public static final Creator<PhoneAuthCredential> CREATOR = new Creator<PhoneAuthCredential>() {
        @Override
        public PhoneAuthCredential createFromParcel(Parcel in) {
            return new PhoneAuthCredential(in.readString(), in.readString());
        }

        @Override
        public PhoneAuthCredential[] newArray(int size) {
            return new PhoneAuthCredential[size];
        }
    };

    private final String verificationId;
    private final String smsCode;

    public PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only these two; Firebase's credential also carries the phone number and other
        // fields.
        dest.writeString(verificationId);
        dest.writeString(smsCode);
    }
}

// Stand-in for Firebase Auth's EmailAuthCredential (not served): an e-mail and password credential, as a Parcelable.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmailAuthCredential implements Parcelable {
    public static final Creator<EmailAuthCredential> CREATOR = new Creator<EmailAuthCredential>() {
        @Override
        public EmailAuthCredential createFromParcel(Parcel in) {
            return new EmailAuthCredential(in.readString(), in.readString());
        }

        @Override
        public EmailAuthCredential[] newArray(int size) {
            return new EmailAuthCredential[size];
        }
    };

    private final String email;
    private final String password;

    public EmailAuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels e-mail and password only; Firebase's also carries an e-mail link sign-in field.
        dest.writeString(email);
        dest.writeString(password);
    }
}

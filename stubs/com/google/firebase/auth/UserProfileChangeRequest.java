// Stand-in for Firebase Auth's UserProfileChangeRequest (not served): the new display name and photo URI of a profile, as a Parcelable.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserProfileChangeRequest implements Parcelable {
    public static final Creator<UserProfileChangeRequest> CREATOR = new Creator<UserProfileChangeRequest>() {
        @Override
        public UserProfileChangeRequest createFromParcel(Parcel in) {
            return new UserProfileChangeRequest(in.readString(), in.readString());
        }

        @Override
        public UserProfileChangeRequest[] newArray(int size) {
            return new UserProfileChangeRequest[size];
        }
    };

    private final String displayName;
    private final String photoUri;

    /**
     * Both fields are given at once, so null can't mean unchanged; Firebase's Builder records
     * which were set.
     */
    public UserProfileChangeRequest(String displayName, String photoUri) {
        this.displayName = displayName;
        this.photoUri = photoUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(photoUri);
    }
}

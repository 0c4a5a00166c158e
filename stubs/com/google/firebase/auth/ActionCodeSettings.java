// Stand-in for Firebase Auth's ActionCodeSettings (not served): the link settings of an e-mail action,
// as a Parcelable that carries its continue URL.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class ActionCodeSettings implements Parcelable {
    public static final Creator<ActionCodeSettings> CREATOR = new Creator<ActionCodeSettings>() {
        @Override
        public ActionCodeSettings createFromParcel(Parcel in) {
            return new ActionCodeSettings(in.readString());
        }

        @Override
        public ActionCodeSettings[] newArray(int size) {
            return new ActionCodeSettings[size];
        }
    };

    private final String url;

    /**
     * Takes just the URL; Firebase builds it through newBuilder, with app and in-app settings.
     */
    public ActionCodeSettings(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}

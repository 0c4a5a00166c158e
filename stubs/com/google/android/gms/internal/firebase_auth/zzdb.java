// Stand-in for the firebase-auth internal request Parcelable zzdb (not served): the request that sends
// a sign-in link to an e-mail address.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.ActionCodeSettings;

public final class zzdb implements Parcelable {
    public static final Creator<zzdb> CREATOR = new Creator<zzdb>() {
        @Override
        public zzdb createFromParcel(Parcel in) {
            return new zzdb(in.readString(), in.readTypedObject(ActionCodeSettings.CREATOR), in.readString());
        }

        @Override
        public zzdb[] newArray(int size) {
            return new zzdb[size];
        }
    };

    private final String email;
    private final ActionCodeSettings settings;
    private final String locale;

    public zzdb(String email, ActionCodeSettings settings, String locale) {
        this.email = email;
        this.settings = settings;
        this.locale = locale;
    }

    /** The e-mail address. */
    public String getEmail() {
        return email;
    }

    /** The action code settings. */
    public ActionCodeSettings getActionCodeSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeTypedObject(settings, flags);
        dest.writeString(locale);
    }
}

// Stand-in base of the firebase-auth internal request Parcelables zz* (not served): a request travels
// as one string that holds its fields.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;
import java.util.function.IntFunction;

public abstract class RequestParcel implements Parcelable {
    final String payload;

    RequestParcel(String payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payload);
    }

    static <T extends RequestParcel> Creator<T> creator(Function<String, T> make, IntFunction<T[]> array) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return make.apply(in.readString());
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}

/*
 * Names the callback interface. Its descriptor is checked on every answer, and ON_EMPTY_RESPONSE
 * is the only code that ResponseBinder handles itself.
 */
package auth.internal;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder the auth service answers on. {@link AuthOperation} holds its local end.
 */
public interface IFirebaseAuthCallback extends IInterface {
    String DESCRIPTOR = "com.google.firebase.auth.api.internal.IFirebaseAuthCallback";
    /** Transaction code of an answer that carries no result. */
    int ON_EMPTY_RESPONSE = IBinder.FIRST_CALL_TRANSACTION;
}

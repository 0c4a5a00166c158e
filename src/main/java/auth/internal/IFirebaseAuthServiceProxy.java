/*
 * Client-side binder proxy for IFirebaseAuthService: each method takes a fresh parcel from
 * obtainData, writes its arguments in parameter order with the callback last as a strong binder,
 * and sends the parcel with transactAndReadException under a method-specific transaction code. The
 * codes and the write order form the contract with the remote service, so changing either makes
 * the service run a different operation or misread the arguments. All deprecated string-based
 * calls use codes below 30 and all request-object calls use codes above 100; codes do not follow
 * declaration order. No reply data is read here, so results reach the caller only through the
 * callback.
 */
package auth.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.BaseProxy;
import com.google.android.gms.internal.firebase_auth.ParcelWriter;
import com.google.android.gms.internal.firebase_auth.zzcb;
import com.google.android.gms.internal.firebase_auth.zzcf;
import com.google.android.gms.internal.firebase_auth.zzcn;
import com.google.android.gms.internal.firebase_auth.zzcp;
import com.google.android.gms.internal.firebase_auth.zzcr;
import com.google.android.gms.internal.firebase_auth.zzct;
import com.google.android.gms.internal.firebase_auth.zzcv;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.android.gms.internal.firebase_auth.zzdd;
import com.google.android.gms.internal.firebase_auth.zzdf;
import com.google.android.gms.internal.firebase_auth.zzdh;
import com.google.android.gms.internal.firebase_auth.zzdj;
import com.google.android.gms.internal.firebase_auth.zzdn;
import com.google.android.gms.internal.firebase_auth.zzdp;
import com.google.android.gms.internal.firebase_auth.zzdr;
import com.google.android.gms.internal.firebase_auth.zzed;
import com.google.android.gms.internal.firebase_auth.zzfr;
import com.google.android.gms.internal.firebase_auth.zzfy;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;

/**
 * Adds no fields of its own; every method is a one-shot write-and-send built on obtainData and
 * transactAndReadException from BaseProxy.
 */
public final class IFirebaseAuthServiceProxy extends BaseProxy implements IFirebaseAuthService {
    /**
     * Wraps the service's binder; the descriptor string is handed to BaseProxy with it and names
     * the remote interface these transactions are meant for.
     */
    IFirebaseAuthServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }

    @Override
    public final void sendPasswordReset(String email, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(email);
        // Written after the email to match the order the service reads; writeStrongInterface
        // writes the binder from asBinder(), or a null binder when the callback is null.
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(1, parcel);
    }

    @Override
    public final void createUserWithEmailAndPassword(String email, String password, String tenantId, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(email);
        parcel.writeString(password);
        parcel.writeString(tenantId);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Three strings precede the callback; a null tenantId is allowed by Parcel.writeString and
        // is sent as a null string.
        transactAndReadException(11, parcel);
    }

    @Override
    public final void linkWithProvider(String token, zzfy request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(token);
        // Token string first, then the request as a typed object; reversing them would make the
        // service misread both values.
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(12, parcel);
    }

    @Override
    public final void resetPassword(String code, String newPassword, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(code);
        parcel.writeString(newPassword);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Code 8, one above confirmPasswordReset's 7; the two parcels are laid out identically, so
        // only this code tells the service which operation to run.
        transactAndReadException(8, parcel);
    }

    @Override
    public final void confirmPasswordReset(String code, String newPassword, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(code);
        parcel.writeString(newPassword);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Same code and new-password layout as resetPassword; only transaction code 7
        // distinguishes the two.
        transactAndReadException(7, parcel);
    }

    @Override
    public final void verifyPasswordResetCode(String code, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(code);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Only the code string precedes the callback here, unlike the two reset calls above that
        // also send a new password.
        transactAndReadException(9, parcel);
    }

    @Override
    public final void signInWithEmailCredential(EmailAuthCredential emailAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        // The credential goes as a typed parcelable rather than as separate strings, so its own
        // parceling defines the fields sent.
        ParcelWriter.writeTypedObject(parcel, emailAuthCredential);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(29, parcel);
    }

    @Override
    public final void signInWithPhoneCredential(PhoneAuthCredential phoneAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, phoneAuthCredential);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Code 23, one below linkWithPhoneCredential's 24, which sends this same credential layout
        // with a leading token string.
        transactAndReadException(23, parcel);
    }

    @Override
    public final void signInWithCustomToken(zzfy request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Shares its request type with linkWithProvider but sends no token string, under code 3.
        transactAndReadException(3, parcel);
    }

    @Override
    public final void linkWithPhoneCredential(String token, PhoneAuthCredential phoneAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(token);
        ParcelWriter.writeTypedObject(parcel, phoneAuthCredential);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Token, credential, callback: the credential serialization of signInWithPhoneCredential
        // with the token written in front.
        transactAndReadException(24, parcel);
    }

    @Override
    public final void signInWithAssertion(zzfr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(22, parcel);
    }

    @Override
    public final void verifyPhoneNumber(zzdh request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // The only non-deprecated call among the string-based ones above; its code 116 follows the
        // above-100 numbering used by the request-object calls.
        transactAndReadException(116, parcel);
    }

    @Override
    public final void fetchProvidersForEmail(String email, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(email);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Same email-plus-callback layout as sendPasswordReset, which uses code 1, so the code
        // alone selects the operation.
        transactAndReadException(27, parcel);
    }

    @Override
    public final void setDisplayName(String token, UserProfileChangeRequest userProfileChangeRequest, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(token);
        ParcelWriter.writeTypedObject(parcel, userProfileChangeRequest);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Token string, then the profile change request as a typed object, under code 4.
        transactAndReadException(4, parcel);
    }

    @Override
    public final void checkRecaptchaToken(String token, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(token);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Code 19 sends only the token string; initializeRecaptcha below sends nothing but the
        // callback.
        transactAndReadException(19, parcel);
    }

    @Override
    public final void initializeRecaptcha(IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // The parcel holds just the callback binder, so the service can identify the request by
        // code 16 alone.
        transactAndReadException(16, parcel);
    }

    @Override
    public final void startSmsVerification(zzed request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(104, parcel);
    }

    @Override
    public final void sendSignInLinkToEmail(String email, ActionCodeSettings actionCodeSettings, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeString(email);
        ParcelWriter.writeTypedObject(parcel, actionCodeSettings);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Legacy sign-in link call: email string, then settings as a typed object, under code 28.
        // SendSignInEmailOperation uses it when its legacy flag is set, splitting its request into
        // these two values.
        transactAndReadException(28, parcel);
    }

    /**
     * From here to the end every method writes exactly one typed request before the callback, so
     * only the transaction code differs between them.
     */
    @Override
    public final void sendEmailLink(zzdr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(123, parcel);
    }

    @Override
    public final void updatePassword(zzdj request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(103, parcel);
    }

    @Override
    public final void updateEmailAddress(zzdf request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Code 127 is out of sequence with its neighbours' codes; each code is fixed per method,
        // not assigned by position.
        transactAndReadException(127, parcel);
    }

    @Override
    public final void signInWithPassword(zzcn request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Code 101 is the lowest of the request-object codes.
        transactAndReadException(101, parcel);
    }

    @Override
    public final void getAccountInfo(zzct request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(112, parcel);
    }

    @Override
    public final void updateProfile(zzcp request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(109, parcel);
    }

    @Override
    public final void linkWithCredential(zzdn request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(108, parcel);
    }

    @Override
    public final void reauthenticate(zzcf request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(107, parcel);
    }

    @Override
    public final void deleteAccount(zzcv request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(124, parcel);
    }

    @Override
    public final void sendSignInEmailRequest(zzdb request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Code 128 is the request-object counterpart of sendSignInLinkToEmail's code 28; email and
        // settings travel inside the one typed request instead of as separate values.
        transactAndReadException(128, parcel);
    }

    @Override
    public final void unlinkProvider(zzdp request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        // Code 129 is the highest code this proxy sends.
        transactAndReadException(129, parcel);
    }

    @Override
    public final void getTokenByRefresh(zzdd request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(122, parcel);
    }

    @Override
    public final void fetchUserInfo(zzcr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(111, parcel);
    }

    @Override
    public final void getProjectConfig(zzcb request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelWriter.writeTypedObject(parcel, request);
        parcel.writeStrongInterface(iFirebaseAuthCallback);
        transactAndReadException(119, parcel);
    }
}

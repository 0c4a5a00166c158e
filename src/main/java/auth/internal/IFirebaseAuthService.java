/*
 * Declares the binder interface of the remote auth service: each call takes its inputs plus an
 * IFirebaseAuthCallback and returns nothing, so any result has to come back through that callback.
 * Deprecated calls take loose strings, credentials or settings, while the non-deprecated calls
 * each take one request object. Some operations exist in both forms, such as sendSignInLinkToEmail
 * and sendSignInEmailRequest, and SendSignInEmailOperation picks one by its legacy flag.
 * IFirebaseAuthServiceProxy implements every method by writing the arguments into a parcel and
 * sending it under a fixed transaction code.
 */
package auth.internal;

import android.os.IInterface;
import android.os.RemoteException;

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
 * Every method can throw RemoteException, the binder's signal that the call failed in transport,
 * for example because the remote process died; callers must handle it in addition to any error
 * reported through the callback.
 */
public interface IFirebaseAuthService extends IInterface {
    @Deprecated
    void sendPasswordReset(String email, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    /**
     * Unlike the other legacy calls this one also carries a tenant ID; the proxy writes email,
     * password and tenant in exactly this parameter order.
     */
    @Deprecated
    void createUserWithEmailAndPassword(String email, String password, String tenantId, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void linkWithProvider(String token, zzfy request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    /**
     * resetPassword and confirmPasswordReset take the same code and new-password pair but are
     * separate remote operations with separate transaction codes, so they must not be swapped.
     */
    @Deprecated
    void resetPassword(String code, String newPassword, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void confirmPasswordReset(String code, String newPassword, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void verifyPasswordResetCode(String code, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void signInWithEmailCredential(EmailAuthCredential emailAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void signInWithPhoneCredential(PhoneAuthCredential phoneAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void signInWithCustomToken(zzfy request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void linkWithPhoneCredential(String token, PhoneAuthCredential phoneAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void signInWithAssertion(zzfr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    /**
     * Not deprecated, unlike the string-based calls around it, since it already takes a single
     * request object.
     */
    void verifyPhoneNumber(zzdh request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void fetchProvidersForEmail(String email, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void setDisplayName(String token, UserProfileChangeRequest userProfileChangeRequest, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    @Deprecated
    void checkRecaptchaToken(String token, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    /**
     * The only call whose sole argument is the callback.
     */
    @Deprecated
    void initializeRecaptcha(IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void startSmsVerification(zzed request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    /**
     * Legacy form of sendSignInEmailRequest: SendSignInEmailOperation calls this with the email
     * and settings taken out of its request when it runs against the legacy service.
     */
    @Deprecated
    void sendSignInLinkToEmail(String email, ActionCodeSettings actionCodeSettings, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void sendEmailLink(zzdr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void updatePassword(zzdj request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void updateEmailAddress(zzdf request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void signInWithPassword(zzcn request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void getAccountInfo(zzct request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void updateProfile(zzcp request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void linkWithCredential(zzdn request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void reauthenticate(zzcf request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void deleteAccount(zzcv request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    /**
     * Non-legacy path of SendSignInEmailOperation, which passes its whole request object, email
     * and settings included.
     */
    void sendSignInEmailRequest(zzdb request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void unlinkProvider(zzdp request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void getTokenByRefresh(zzdd request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    void fetchUserInfo(zzcr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;

    /**
     * Like every other request-object call, the request is written by the proxy as a typed object
     * through ParcelWriter, so its own parceling decides which fields reach the service.
     */
    void getProjectConfig(zzcb request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException;
}

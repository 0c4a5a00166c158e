package auth.internal;

import android.os.IBinder;
import android.os.Parcel;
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

import w5.p_2;

/**
 * Client-side proxy. Each method writes its arguments into a parcel in declaration order, with the
 * callback last, and pairs the parcel with a fixed integer code. The code and the write order form
 * the contract with the service. Changing either, or reordering writes, makes the service read a
 * different call or misaligned fields.
 */
public final class IFirebaseAuthServiceProxy extends p_2 implements IFirebaseAuthService {
    IFirebaseAuthServiceProxy(IBinder iBinder) {
        // This descriptor has to equal the interface name the service side checks. With a
        // mismatch, no transaction is accepted.
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }

    @Override
    public final void sendPasswordReset(String email, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        // Codes are neither sequential nor in declaration order, so look each one up here rather
        // than inferring it from position.
        Parcel parcel = y0();
        parcel.writeString(email);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(1, parcel);
    }

    @Override
    public final void createUserWithEmailAndPassword(String email, String password, String tenantId, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(email);
        parcel.writeString(password);
        // Parcel.writeString records null as a marker. A null tenantId therefore still keeps the
        // callback that follows at its expected position.
        parcel.writeString(tenantId);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(11, parcel);
    }

    @Override
    public final void linkWithProvider(String token, zzfy request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(token);
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        // This uses the same request type as signInWithCustomToken (code 3). Here it is preceded
        // by a token string and sent with code 12.
        L0(12, parcel);
    }

    @Override
    public final void resetPassword(String code, String newPassword, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(code);
        parcel.writeString(newPassword);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        // This payload is identical to confirmPasswordReset; codes 8 and 7 are the only
        // difference. Swapping the two numbers makes each method invoke the other with no error.
        L0(8, parcel);
    }

    @Override
    public final void confirmPasswordReset(String code, String newPassword, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(code);
        parcel.writeString(newPassword);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(7, parcel);
    }

    @Override
    public final void verifyPasswordResetCode(String code, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(code);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(9, parcel);
    }

    @Override
    public final void signInWithEmailCredential(EmailAuthCredential emailAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, emailAuthCredential);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        // Credential sign-ins use codes 29 (email) and 23 (phone). Linking a phone credential uses
        // 24 and writes a token string first.
        L0(29, parcel);
    }

    @Override
    public final void signInWithPhoneCredential(PhoneAuthCredential phoneAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, phoneAuthCredential);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(23, parcel);
    }

    @Override
    public final void signInWithCustomToken(zzfy request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(3, parcel);
    }

    @Override
    public final void linkWithPhoneCredential(String token, PhoneAuthCredential phoneAuthCredential, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(token);
        w5.a1_2.c(parcel, phoneAuthCredential);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(24, parcel);
    }

    @Override
    public final void signInWithAssertion(zzfr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(22, parcel);
    }

    @Override
    public final void verifyPhoneNumber(zzdh request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        // Request-object calls use codes 101 to 129, above every deprecated call's code, which
        // stop at 29. Within that range they are still not in declaration order.
        L0(116, parcel);
    }

    @Override
    public final void fetchProvidersForEmail(String email, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(email);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(27, parcel);
    }

    @Override
    public final void setDisplayName(String token, UserProfileChangeRequest userProfileChangeRequest, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(token);
        w5.a1_2.c(parcel, userProfileChangeRequest);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(4, parcel);
    }

    @Override
    public final void checkRecaptchaToken(String token, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(token);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(19, parcel);
    }

    @Override
    public final void initializeRecaptcha(IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        // This is the only call that writes nothing before the callback.
        L0(16, parcel);
    }

    @Override
    public final void startSmsVerification(zzed request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(104, parcel);
    }

    @Override
    public final void sendSignInLinkToEmail(String email, ActionCodeSettings actionCodeSettings, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        parcel.writeString(email);
        w5.a1_2.c(parcel, actionCodeSettings);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        // The legacy path of SendSignInEmailOperation arrives here with code 28. Its
        // request-object path goes to sendSignInEmailRequest with code 128.
        L0(28, parcel);
    }

    @Override
    public final void sendEmailLink(zzdr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        // Code 123 takes a zzdr request. It is distinct from sendSignInEmailRequest, which takes
        // zzdb under code 128.
        L0(123, parcel);
    }

    @Override
    public final void updatePassword(zzdj request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(103, parcel);
    }

    @Override
    public final void updateEmailAddress(zzdf request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(127, parcel);
    }

    @Override
    public final void signInWithPassword(zzcn request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(101, parcel);
    }

    @Override
    public final void getAccountInfo(zzct request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(112, parcel);
    }

    @Override
    public final void updateProfile(zzcp request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(109, parcel);
    }

    @Override
    public final void linkWithCredential(zzdn request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(108, parcel);
    }

    @Override
    public final void reauthenticate(zzcf request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(107, parcel);
    }

    @Override
    public final void deleteAccount(zzcv request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(124, parcel);
    }

    @Override
    public final void sendSignInEmailRequest(zzdb request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(128, parcel);
    }

    @Override
    public final void unlinkProvider(zzdp request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(129, parcel);
    }

    @Override
    public final void getTokenByRefresh(zzdd request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(122, parcel);
    }

    @Override
    public final void fetchUserInfo(zzcr request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(111, parcel);
    }

    @Override
    public final void getProjectConfig(zzcb request, IFirebaseAuthCallback iFirebaseAuthCallback) throws RemoteException {
        Parcel parcel = y0();
        w5.a1_2.c(parcel, request);
        w5.a1_2.b(parcel, iFirebaseAuthCallback);
        L0(119, parcel);
    }
}

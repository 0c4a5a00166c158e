/*
 * Tests the auth classes against a local Binder that plays the service. The proxy tests call
 * IFirebaseAuthServiceProxy directly and compare the Parcel each call writes with an expected
 * token shape. The operation tests bind the client through Robolectric, run tasks on the main
 * looper and check which call code arrives. The last tests cover the API's identity and the
 * fallback that AuthTaskContinuation runs for an unsupported task.
 */
package auth.internal;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.internal.firebase_auth.*;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in service client: binder proxy, sign-in e-mail operation, API entry and fallback. */
@RunWith(RobolectricTestRunner.class)
public class AuthInternalTest {

    /** A local service end: reads each call's Parcel in the shape it is told and records what arrives. */
    static final class ServiceEnd extends Binder {
        /**
         * An Integer token reads an int, such as the 1 or 0 written before a parcelable argument
         * that is present or null. Any other token reads a string.
         */
        volatile Object[] shape = {};
        /**
         * Records the last call as read: code, tokens, callback binder and the count of unread
         * bytes.
         */
        volatile List<Object> got;
        /**
         * When set, every later call gets this exception written to its reply instead of an
         * answer.
         */
        RuntimeException failure;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Throws if the proxy wrote a different interface token.
            data.enforceInterface("com.google.firebase.auth.api.internal.IFirebaseAuthService");
            List<Object> read = new ArrayList<>();
            read.add(code);
            for (Object token : shape) {
                read.add(token instanceof Integer ? (Object) data.readInt() : data.readString());
            }
            IBinder callback = data.readStrongBinder();
            read.add(callback);
            // Must be 0. Any leftover byte means the proxy wrote more than the shape describes.
            read.add(data.dataAvail());
            got = read;
            if (failure != null) {
                // The proxy reads the reply and rethrows this exception, as the first test
                // expects.
                reply.writeException(failure);
                return true;
            }
            reply.writeNoException();
            Parcel answer = Parcel.obtain();
            answer.writeInterfaceToken(IFirebaseAuthCallback.DESCRIPTOR);
            // Answers the way the service would, with an empty response, and ResponseBinder then
            // completes the operation with null. The null reply marks a one-way answer.
            callback.transact(IFirebaseAuthCallback.ON_EMPTY_RESPONSE, answer, null, 0);
            answer.recycle();
            return true;
        }

        void assertGot(int code, IFirebaseAuthCallback callback) {
            List<Object> expected = new ArrayList<>(Arrays.asList(code));
            expected.addAll(Arrays.asList(shape));
            // The callback's binder must arrive unchanged, followed by zero unread bytes.
            expected.addAll(Arrays.asList(callback.asBinder(), 0));
            assertEquals(expected, got);
        }
    }

    interface Call {
        void on(IFirebaseAuthService service, IFirebaseAuthCallback callback) throws RemoteException;
    }

    /**
     * Packs one table row: the call code, the call to make and the tokens it must write.
     */
    private static Object[] row(int code, Call call, Object... shape) {
        return new Object[]{code, call, shape};
    }

    private static ServiceEnd bindService() {
        ServiceEnd end = new ServiceEnd();
        // Makes a bind to the action and package that AuthClient uses connect to this end.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AuthClient.ACTION).setPackage(AuthClient.PACKAGE),
                new ComponentName(AuthClient.PACKAGE, "AuthService"), end);
        return end;
    }

    private static <T> Task<T> await(Task<T> task) {
        // Runs queued main-looper work until the task settles. The bound turns a task that never
        // completes into a failed assertion instead of a hang.
        for (int i = 0; i < 1_000_000 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(task.isComplete());
        return task;
    }

    private static IFirebaseAuthCallback plainCallback() {
        Binder binder = new Binder();
        // asBinder is the only abstract method of IFirebaseAuthCallback, so a lambda is enough.
        // The plain binder has no answer handling of its own.
        return () -> binder;
    }

    @Test
    public void proxySendsNullsInPlaceAndSurfacesTheReportedFailure() throws RemoteException {
        ServiceEnd end = new ServiceEnd();
        IFirebaseAuthService proxy = new IFirebaseAuthServiceProxy(end);
        IFirebaseAuthCallback callback = plainCallback();
        // A null string argument is written in place as a null string.
        end.shape = new Object[]{"a", "b", null};
        proxy.createUserWithEmailAndPassword("a", "b", null, callback);
        end.assertGot(11, callback);
        // Null settings are written as a single 0 flag with no fields.
        end.shape = new Object[]{"a", 0};
        proxy.sendSignInLinkToEmail("a", null, callback);
        end.assertGot(28, callback);
        end.failure = new SecurityException("denied");
        // With failure set, the reply carries the exception and the proxy throws it to the caller.
        assertThrows(SecurityException.class, () -> proxy.sendSignInLinkToEmail("a", null, callback));
    }

    @Test
    public void everyProxyCallWritesItsArgumentsInOrderUnderItsOwnCode() throws RemoteException {
        // A parcelable argument appears as a 1 flag followed by its fields, so these settings add
        // 1, "b" wherever they are passed.
        ActionCodeSettings settings = new ActionCodeSettings("b");
        List<Object[]> rows = Arrays.asList(
                row(1, (s, cb) -> s.sendPasswordReset("a", cb), "a"),
                row(3, (s, cb) -> s.signInWithCustomToken(new zzfy("a"), cb), 1, "a"),
                row(4, (s, cb) -> s.setDisplayName("a", new UserProfileChangeRequest("b", "c"), cb), "a", 1, "b", "c"),
                row(7, (s, cb) -> s.confirmPasswordReset("a", "b", cb), "a", "b"),
                row(8, (s, cb) -> s.resetPassword("a", "b", cb), "a", "b"),
                row(9, (s, cb) -> s.verifyPasswordResetCode("a", cb), "a"),
                row(11, (s, cb) -> s.createUserWithEmailAndPassword("a", "b", "c", cb), "a", "b", "c"),
                row(12, (s, cb) -> s.linkWithProvider("a", new zzfy("b"), cb), "a", 1, "b"),
                row(16, (s, cb) -> s.initializeRecaptcha(cb)),
                row(19, (s, cb) -> s.checkRecaptchaToken("a", cb), "a"),
                row(22, (s, cb) -> s.signInWithAssertion(new zzfr("a"), cb), 1, "a"),
                row(23, (s, cb) -> s.signInWithPhoneCredential(new PhoneAuthCredential("a", "b"), cb), 1, "a", "b"),
                row(24, (s, cb) -> s.linkWithPhoneCredential("a", new PhoneAuthCredential("b", "c"), cb), "a", 1, "b", "c"),
                row(27, (s, cb) -> s.fetchProvidersForEmail("a", cb), "a"),
                row(28, (s, cb) -> s.sendSignInLinkToEmail("a", settings, cb), "a", 1, "b"),
                row(29, (s, cb) -> s.signInWithEmailCredential(new EmailAuthCredential("a", "b"), cb), 1, "a", "b"),
                row(101, (s, cb) -> s.signInWithPassword(new zzcn("a"), cb), 1, "a"),
                row(103, (s, cb) -> s.updatePassword(new zzdj("a"), cb), 1, "a"),
                row(104, (s, cb) -> s.startSmsVerification(new zzed("a"), cb), 1, "a"),
                row(107, (s, cb) -> s.reauthenticate(new zzcf("a"), cb), 1, "a"),
                row(108, (s, cb) -> s.linkWithCredential(new zzdn("a"), cb), 1, "a"),
                row(109, (s, cb) -> s.updateProfile(new zzcp("a"), cb), 1, "a"),
                row(111, (s, cb) -> s.fetchUserInfo(new zzcr("a"), cb), 1, "a"),
                row(112, (s, cb) -> s.getAccountInfo(new zzct("a"), cb), 1, "a"),
                row(116, (s, cb) -> s.verifyPhoneNumber(new zzdh("a"), cb), 1, "a"),
                row(119, (s, cb) -> s.getProjectConfig(new zzcb("a"), cb), 1, "a"),
                row(122, (s, cb) -> s.getTokenByRefresh(new zzdd("a"), cb), 1, "a"),
                row(123, (s, cb) -> s.sendEmailLink(new zzdr("a"), cb), 1, "a"),
                row(124, (s, cb) -> s.deleteAccount(new zzcv("a"), cb), 1, "a"),
                row(127, (s, cb) -> s.updateEmailAddress(new zzdf("a"), cb), 1, "a"),
                row(128, (s, cb) -> s.sendSignInEmailRequest(new zzdb("a", settings, "c"), cb), 1, "a", 1, "b", "c"),
                row(129, (s, cb) -> s.unlinkProvider(new zzdp("a"), cb), 1, "a"));
        // There is one row per declared service method, so a method added without a row fails
        // here.
        assertEquals(IFirebaseAuthService.class.getDeclaredMethods().length, rows.size());
        ServiceEnd end = new ServiceEnd();
        IFirebaseAuthService proxy = new IFirebaseAuthServiceProxy(end);
        IFirebaseAuthCallback callback = plainCallback();
        for (Object[] row : rows) {
            // The shape is set before each call because ServiceEnd reads the Parcel by it.
            end.shape = (Object[]) row[2];
            ((Call) row[1]).on(proxy, callback);
            end.assertGot((Integer) row[0], callback);
        }
    }

    @Test
    public void sendSignInEmailSendsTheRequestOrTheLegacyCallAndDeliversNull() {
        ServiceEnd end = bindService();
        FirebaseAuthClient client = FirebaseAuthApis.createAuth(RuntimeEnvironment.getApplication(), new AuthOptions());
        ActionCodeSettings settings = new ActionCodeSettings("u");
        // An empty e-mail is rejected when the operation is built.
        assertThrows(IllegalArgumentException.class, () -> new SendSignInEmailOperation("", settings, "l", null));
        SendSignInEmailOperation operation = new SendSignInEmailOperation("e", settings, "l", null);
        // The request path requires REQUEST_API, which AuthClient advertises, so the task can run.
        assertArrayEquals(new Feature[]{AuthFeatures.REQUEST_API}, operation.createTask().zab());
        // Code 128 sends one parcelable that holds "e", the settings and "l".
        end.shape = new Object[]{1, "e", 1, "u", "l"};
        Task<Void> task = await(client.execute(operation));
        assertTrue(task.isSuccessful());
        // The service's empty answer completes the task with a null result.
        assertNull(task.getResult());
        end.assertGot(128, operation.callback);

        // The same operation and callback binder run again on the older call 28, which carries no
        // "l" and requires no features.
        operation.useLegacyService = true;
        assertNull(operation.createTask().zab());
        end.shape = new Object[]{"e", 1, "u"};
        assertTrue(await(client.execute(operation)).isSuccessful());
        end.assertGot(28, operation.callback);
    }

    @Test
    public void apiIsNamedAndBuiltFromItsBuilderAndEachCreateAuthIsNew() {
        // The API is named by this string, and the same name appears on each client's key.
        assertEquals("InternalFirebaseAuth.FIREBASE_AUTH_API", FirebaseAuthApis.API.zad());
        assertTrue(FirebaseAuthApis.API.zaa() instanceof AuthClientBuilder);
        assertNotNull(FirebaseAuthApis.API.zab());
        AuthOptions options = new AuthOptions();
        FirebaseAuthClient first = FirebaseAuthApis.createAuth(RuntimeEnvironment.getApplication(), options);
        // createAuth builds a new client on each call but keeps the options object it was given.
        assertNotSame(first, FirebaseAuthApis.createAuth(RuntimeEnvironment.getApplication(), options));
        assertSame(options, first.getApiOptions());
        assertEquals("InternalFirebaseAuth.FIREBASE_AUTH_API", first.getApiKey().zab());
    }

    @Test
    public void unsupportedCallRunsTheFallbackAndOtherTasksPassThrough() throws Exception {
        ServiceEnd end = bindService();
        FirebaseAuthClient client = FirebaseAuthApis.createAuth(RuntimeEnvironment.getApplication(), new AuthOptions());
        SendSignInEmailOperation fallback = new SendSignInEmailOperation("e", new ActionCodeSettings("u"), "l", null);
        fallback.useLegacyService = true;
        // The fallback uses the legacy call, so it needs no feature the client lacks.
        AuthTaskContinuation continuation = new AuthTaskContinuation(client, new UserSource(fallback));
        end.shape = new Object[]{"e", 1, "u"};
        Task<?> failed = Tasks.forException(new UnsupportedApiCallException(AuthFeatures.REQUEST_API));
        // A task that failed with UnsupportedApiCallException is replaced by a new task that runs
        // the fallback operation on the client.
        Task<?> next = (Task<?>) continuation.then(failed);
        assertNotSame(failed, next);
        assertTrue(await(next).isSuccessful());
        end.assertGot(28, fallback.callback);

        Task<?> other = Tasks.forException(new IllegalStateException());
        // Other failures and successes come back as the very same task, unchanged.
        assertSame(other, continuation.then(other));
        Task<?> done = Tasks.forResult("ok");
        assertSame(done, continuation.then(done));
    }
}

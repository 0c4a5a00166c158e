// Stand-in for firebase-auth's internal feature list (not served; the code names it w5.o1_2):
// b is the service feature that the request-object calls need.
package w5;

import com.google.android.gms.common.Feature;

public final class o1_2 {
    public static final Feature b = new Feature("firebase_auth_request_api", 1L);

    private o1_2() {
    }
}

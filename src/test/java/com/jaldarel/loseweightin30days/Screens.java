package com.jaldarel.loseweightin30days;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.ui.auth.AuthStubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.data.DatabaseHelper;

import static org.robolectric.Shadows.shadowOf;

/** Taps, dialog answers and stand-in reads shared by the screen tests. */
public final class Screens {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's database for this test's application, with the premium tables. */
    public static DatabaseHelper freshDatabase() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.createTables();
        return db;
    }

    public static void clearCloud() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at position, after laying the whole list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    public static MaterialDialog dialog() {
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    public static void type(String value) {
        dialog().getInputEditText().setText(value);
        confirm();
    }

    public static void choose(int... items) {
        RecyclerView list = dialog().getRecyclerView();
        for (int item : items) {
            tapRow(list, item);
        }
    }

    /** The stand-in database's node at path, as the app's listeners get it. */
    public static DataSnapshot cloud(String path) {
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    /** Taps the editor's sign-in button, signs in on the stand-in's screen as name and hands its result back. */
    public static String signIn(Activity editor, String name) {
        editor.findViewById(R.id.button_premium_profile_sign_in_out).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        AuthStubActivity auth = Robolectric.buildActivity(AuthStubActivity.class, new Intent(request)).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
        shadowOf(editor).receiveResult(request, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}

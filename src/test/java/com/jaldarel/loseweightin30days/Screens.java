/*
 * Gathers the Robolectric helpers the screen tests share: resetting the DatabaseHelper singleton
 * and the preferences, tapping views and RecyclerView rows, answering the latest MaterialDialog,
 * and finding views by type or text. They also cover reading a cloud node and signing in through
 * AuthStubActivity. Almost every action ends by running the main looper until idle, so the state
 * it caused is settled before the caller asserts. The row helpers force a layout first, because a
 * RecyclerView built in a test has no bound rows until it is measured and laid out.
 */
package com.jaldarel.loseweightin30days;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.List;

import app.data.DatabaseHelper;

import static org.robolectric.Shadows.shadowOf;

/** Taps, dialog answers and stand-in reads shared by the screen tests. */
public final class Screens {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's database for this test's application, with the premium tables. */
    public static DatabaseHelper freshDatabase() {
        // The static "instance" field is cleared by reflection so getInstance builds a new helper
        // bound to the current application. createTables then adds the premium tables.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.createTables();
        return db;
    }

    /** A fresh DatabaseHelper (its static instance outlives a test) and the default preferences. */
    public static SharedPreferences freshStores() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void clearCloud() {
        // Clears all cloud data and signs out, so the next test starts with no user and an empty
        // tree.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at position, after laying the whole list out. */
    public static View row(RecyclerView list, int position) {
        // An unmeasured RecyclerView binds no rows. Laying it out 1000 × 20000 px binds every row
        // that fits in that height; a position past that, or past the list's end, has no holder,
        // and the call fails with a null pointer.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(Activity activity, int listId, int pos) {
        return row((RecyclerView) activity.findViewById(listId), pos);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    public static MaterialDialog dialog() {
        // Running the looper first lets a dialog posted by the last action appear before the
        // latest one is taken.
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void confirm() {
        answer(DialogAction.POSITIVE);
    }

    public static void answer(DialogAction action) {
        dialog().getActionButton(action).performClick();
        idle();
    }

    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the first item of the popup menu shown last. */
    public static void tapPopupItem() throws Exception {
        // WindowManagerGlobal's "mViews" lists the root view of each open window, with the newest
        // last; the popup's ListView is looked for under that last root.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        ListView items = find(roots.get(roots.size() - 1), ListView.class);
        // performItemClick triggers the item's click listener as a real tap would, for position 0.
        items.performItemClick(items.getChildAt(0), 0, 0);
        idle();
    }

    /**
     * Depth-first search in child order that returns root itself when it matches, otherwise the
     * first match below it, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        // Matches the whole text exactly, not a substring; the search is depth-first, like find().
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(String value) {
        // Types into the latest dialog's input field and confirms with the positive button.
        dialog().getInputEditText().setText(value);
        confirm();
    }

    /**
     * Taps each listed position of the latest dialog's list in turn; a multi-choice list keeps all
     * of them, while a single-choice one may close on the first tap.
     */
    public static void choose(int... items) {
        RecyclerView list = dialog().getRecyclerView();
        for (int item : items) {
            tapRow(list, item);
        }
    }

    /** The stand-in database's node at path, as the app's listeners get it. */
    public static DataSnapshot cloud(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back. The callback
        // fires during idle(), and read[0] stays null if it never does.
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
        // The sign-in request must have been started for a result; the same intent is later passed
        // back with the result so the editor can match it.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        AuthStubActivity auth = Robolectric.buildActivity(AuthStubActivity.class, new Intent(request)).setup().get();
        // The sign-in form is the first child of the content view: child 0 is the name field and
        // child 1 is the submit control.
        ViewGroup form = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
        shadowOf(editor).receiveResult(request, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
        // Reads the uid of the user the sign-in just created, after the editor has processed the
        // result.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}

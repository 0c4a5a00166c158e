package com.jaldarel.loseweightin30days;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.data.DatabaseHelper;

import static org.robolectric.Shadows.shadowOf;

/** Small UI helpers shared by the workout tests. */
final class Screens {

    /** A fresh DatabaseHelper (its static instance outlives a test) and the default preferences. */
    static SharedPreferences freshStores() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out and returns the row at pos. */
    static View row(RecyclerView list, int pos) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(pos);
    }

    static View row(Activity activity, int listId, int pos) {
        return row((RecyclerView) activity.findViewById(listId), pos);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static MaterialDialog material() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(DialogAction action) {
        material().getActionButton(action).performClick();
        idle();
    }

    static void input(String value) {
        material().getInputEditText().setText(value);
        answer(DialogAction.POSITIVE);
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the first item of the popup menu shown last. */
    static void tapPopupItem() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        ListView items = find(roots.get(roots.size() - 1), ListView.class);
        items.performItemClick(items.getChildAt(0), 0, 0);
        idle();
    }

    static <T extends View> T find(View root, Class<T> type) {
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
    static View withText(View root, String text) {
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

    private Screens() {
    }
}

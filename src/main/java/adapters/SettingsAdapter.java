/*
 * Supplies the settings rows to SettingsRowsAdapter and maps each visible row to an action code
 * through ACTIONS, so the listener receives codes rather than row positions. The sign-in state is
 * fixed at construction, so a change in it shows only with a new adapter.
 */
package adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaldarel.loseweightin30days.R;

/**
 * The settings rows. Each row reports the action position SettingsAcivity handles
 * (0 feedback, 1 rate, 2 reset, 3 terms, 5 restore); position 4 has no action and no row.
 */
public class SettingsAdapter extends SettingsRowsAdapter {

    /**
     * Row i reports ACTIONS[i]; for example, the fifth row (position 4) reports 5, restore. TITLES
     * must keep the same order and length as ACTIONS.
     */
    private static final int[] ACTIONS = {0, 1, 2, 3, 5};
    private static final int[] TITLES = {
            R.string.settings_feedback,
            R.string.settings_rate_app,
            R.string.settings_reset_progress,
            R.string.settings_terms,
            R.string.settings_restore_data};

    private final boolean signedIn;
    private OnSettingItemClickListener listener;

    public SettingsAdapter(Context context, boolean signedIn) {
        super(context);
        this.signedIn = signedIn;
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.titleView.setText(TITLES[position]);
        // Restoring needs an account, so the restore row says so while nobody is signed in.
        boolean hint = ACTIONS[position] == 5 && !signedIn;
        // Other rows get "", so a recycled holder does not keep the hint.
        holder.valueView.setText(hint ? context.getString(R.string.premium_profile_detail_sign_in_first) : "");
    }

    @Override
    public int getItemCount() {
        return ACTIONS.length;
    }

    @Override
    void onRowClicked(int position) {
        if (listener != null) {
            // The listener's parameter is named position, but it receives the action code.
            listener.onSettingRowClicked(ACTIONS[position]);
        }
    }

    public interface OnSettingItemClickListener {
        void onSettingRowClicked(int position);
    }
}

package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

/**
 * The settings rows. Each row reports the action position SettingsAcivity handles
 * (0 feedback, 1 rate, 2 reset, 3 terms, 5 restore); position 4 has no action and no row.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.RowHolder> {

    private static final int[] ACTIONS = {0, 1, 2, 3, 5};
    private static final int[] TITLES = {
            R.string.settings_feedback,
            R.string.settings_rate_app,
            R.string.settings_reset_progress,
            R.string.settings_terms,
            R.string.settings_restore_data};

    private final Context context;
    private final boolean signedIn;
    private OnSettingItemClickListener listener;

    public SettingsAdapter(Context context, boolean signedIn) {
        this.context = context;
        this.signedIn = signedIn;
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.titleView.setText(TITLES[position]);
        // Restoring needs an account, so the restore row says so while nobody is signed in.
        boolean hint = ACTIONS[position] == 5 && !signedIn;
        holder.valueView.setText(hint ? context.getString(R.string.premium_profile_detail_sign_in_first) : "");
    }

    @Override
    public int getItemCount() {
        return ACTIONS.length;
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView valueView;

        RowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_settings_row_title);
            valueView = itemView.findViewById(R.id.text_view_settings_row_value);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onSettingRowClicked(ACTIONS[position]);
                }
            });
        }
    }

    public interface OnSettingItemClickListener {
        void onSettingRowClicked(int position);
    }
}

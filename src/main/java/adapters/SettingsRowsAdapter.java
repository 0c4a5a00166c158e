/*
 * Base adapter for title/value rows. It creates holders from row_settings and turns taps into
 * onRowClicked calls. Subclasses supply onBindViewHolder, getItemCount and what a tap means.
 */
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
 * Title/value rows of the settings screen (row_settings); a tap reports the row's position to onRowClicked.
 */
abstract class SettingsRowsAdapter extends RecyclerView.Adapter<SettingsRowsAdapter.RowHolder> {

    final Context context;

    SettingsRowsAdapter(Context context) {
        this.context = context;
    }

    abstract void onRowClicked(int position);

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_settings, parent, false));
    }

    /**
     * Not static, so the click listener can call the enclosing adapter's onRowClicked.
     */
    class RowHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView valueView;

        RowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_settings_row_title);
            valueView = itemView.findViewById(R.id.text_view_settings_row_value);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION when the row was removed or the data
                // changed before the next layout. Such taps are dropped instead of passing -1 on.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onRowClicked(position);
                }
            });
        }
    }
}

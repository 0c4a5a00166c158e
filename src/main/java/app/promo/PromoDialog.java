/*
 * Shows the premium offer as an AlertDialog inside a DialogFragment and reports the user's choice
 * to the host activity. The accept button calls openPremiumScreen. The close button, a back press
 * and an outside tap all end in onCancel, which calls onPromoClosed. Both calls are skipped when
 * the activity is gone or does not implement PromoListener.
 */
package app.promo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jaldarel.loseweightin30days.R;

/**
 * Premium promo shown by the day lists. The host activity implements PromoListener and gets
 * openPremiumScreen on accept, or onPromoClosed when the promo is closed.
 */
public class PromoDialog extends DialogFragment {

    public interface PromoListener {
        void openPremiumScreen();

        void onPromoClosed();
    }

    public static void show(FragmentManager fragmentManager) {
        new PromoDialog().show(fragmentManager, "promo");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.promo_title)
                .setMessage(R.string.promo_content)
                .setPositiveButton(R.string.promo_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting does not count as closing: onPromoClosed is not called on this
                        // path.
                        if (getActivity() instanceof PromoListener) {
                            ((PromoListener) getActivity()).openPremiumScreen();
                        }
                    }
                })
                .setNegativeButton(R.string.promo_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button click only dismisses the dialog and does not cancel it. Calling
                        // onCancel here makes the listener hear of this close as well.
                        onCancel(dialog);
                    }
                })
                .create();
    }

    /**
     * The close button and a back press or outside tap all count as closing the promo.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof PromoListener) {
            ((PromoListener) getActivity()).onPromoClosed();
        }
    }
}

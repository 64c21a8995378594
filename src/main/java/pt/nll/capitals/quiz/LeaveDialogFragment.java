/*
 * Builds a yes/no confirmation alert for leaving. Yes runs QuitClickListener, which finishes the
 * hosting activity. No runs CancelClickListener, which does nothing, so the dialog just closes.
 * Both listeners receive this fragment, and the quit one uses it to reach its activity.
 */
package pt.nll.capitals.quiz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import pt.nll.capitals.R;

public final class LeaveDialogFragment extends DialogFragment {

    public static LeaveDialogFragment newInstance() { return new LeaveDialogFragment(); }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.alert_dialog_icon)
                .setMessage(R.string.leaveAlertMessage)
                .setTitle(R.string.leaveAlertTitle)
                .setPositiveButton(R.string.alert_dialog_yes, new QuitClickListener(this))
                .setNegativeButton(R.string.alert_dialog_no, new CancelClickListener(this))
                .create();
    }
}

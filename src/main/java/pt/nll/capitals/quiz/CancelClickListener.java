/*
 * Negative-button handler whose onClick does nothing itself, so pressing it only closes the alert
 * dialog.
 */
package pt.nll.capitals.quiz;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final LeaveDialogFragment dialog;

    CancelClickListener(LeaveDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {

    }
}

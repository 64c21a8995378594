/*
 * Positive-button handler for the leave dialog. It finishes the activity hosting the fragment it
 * was given and ignores the clicked dialog and button.
 */
package pt.nll.capitals.quiz;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {
    final LeaveDialogFragment dialog;

    QuitClickListener(LeaveDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.dialog.getActivity().finish();
    }
}

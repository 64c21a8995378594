package pt.nll.capitals.activities;

import android.view.View;

/**
 * Closes the quiz activity when clicked.
 */
final class FinishClickListener implements View.OnClickListener {
	final CapitalQuizActivity activity;

	FinishClickListener(CapitalQuizActivity paramCapitalQuizActivity) {
		activity = paramCapitalQuizActivity;
	}

	public final void onClick(View paramView) {
		activity.finish();
	}
}

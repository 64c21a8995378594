package pt.nll.capitals.activities;

import android.view.View;

/**
 * Moves the quiz to the next question when clicked.
 */
final class NextClickListener implements View.OnClickListener {
	final CapitalQuizActivity activity;

	NextClickListener(CapitalQuizActivity paramCapitalQuizActivity) {
		activity = paramCapitalQuizActivity;
	}

	public final void onClick(View paramView) {
		activity.advanceQuestion();
	}
}

/*
 * Click listener that moves the quiz on by calling advanceQuestion on the activity it holds.
 */
package pt.nll.capitals.activities;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	final CapitalQuizActivity activity;

	NextClickListener(CapitalQuizActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.advanceQuestion();
	}
}

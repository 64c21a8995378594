/*
 * Click listener that passes the quiz activity it was built with to that activity's static
 * shareScore method on every click.
 */
package pt.nll.capitals.activities;

import android.view.View;

/**
 * Shares the quiz score when clicked.
 */
final class ActionClickListener implements View.OnClickListener {
	final CapitalQuizActivity activity;

	ActionClickListener(CapitalQuizActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		CapitalQuizActivity.shareScore(activity);
	}
}

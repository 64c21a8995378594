package pt.nll.capitals.activities;

import android.view.View;

/**
 * Routes the click through the activity's generated accessor to one of its private actions.
 */
final class ActionClickListener implements View.OnClickListener {
	final CapitalQuizActivity activity;

	ActionClickListener(CapitalQuizActivity paramCapitalQuizActivity) {
		activity = paramCapitalQuizActivity;
	}

	public final void onClick(View paramView) {
		CapitalQuizActivity.shareScore(activity);
	}
}

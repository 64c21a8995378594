package pt.nll.capitals.activities;

import pt.nll.capitals.fragments.CapitalQuizQuestionFragment;
import pt.nll.capitals.adapter.PrimaryItemListener;

/**
 * Keeps the activity's current question fragment in step with the one the pager reports.
 */
final class QuestionFragmentListener implements PrimaryItemListener {
	final CapitalQuizActivity activity;

	private QuestionFragmentListener(
			CapitalQuizActivity paramCapitalQuizActivity) {
		activity = paramCapitalQuizActivity;
	}

	/**
	 * The byte argument is ignored. It only gives this constructor a different signature from the
	 * private one.
	 */
	QuestionFragmentListener(
			CapitalQuizActivity paramCapitalQuizActivity, byte paramByte) {
		this(paramCapitalQuizActivity);
	}

	public final void onPrimaryItemChanged(
			CapitalQuizQuestionFragment paramCapitalQuizQuestionFragment) {
		activity.currentFragment = paramCapitalQuizQuestionFragment;
	}
}

/*
 * Pager-adapter callback that stores whichever question fragment becomes the primary page as the
 * quiz activity's current fragment, so the activity can act on the visible question.
 */
package pt.nll.capitals.activities;

import pt.nll.capitals.fragments.CapitalQuizQuestionFragment;
import pt.nll.capitals.adapter.PrimaryItemListener;

final class QuestionFragmentListener implements PrimaryItemListener {
	final CapitalQuizActivity activity;

	QuestionFragmentListener(CapitalQuizActivity activity) {
		this.activity = activity;
	}

	public final void onPrimaryItemChanged(CapitalQuizQuestionFragment fragment) {
		activity.currentFragment = fragment;
	}
}

/*
 * Click listener that calls finish on the quiz activity it holds, closing that screen.
 */
package pt.nll.capitals.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final CapitalQuizActivity activity;

	FinishClickListener(CapitalQuizActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}

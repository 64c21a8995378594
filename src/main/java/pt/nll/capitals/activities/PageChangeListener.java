/*
 * Pager listener that copies each newly selected page index straight into the quiz activity's
 * progress bar, so selecting page 3 sets progress 3. The scroll callbacks do nothing.
 */
package pt.nll.capitals.activities;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final CapitalQuizActivity activity;

	PageChangeListener(CapitalQuizActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		activity.progressBar.setProgress(position);
	}
}

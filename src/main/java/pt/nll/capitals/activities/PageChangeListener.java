package pt.nll.capitals.activities;

import android.support.v4.view.ViewPager;

/**
 * Mirrors the selected page index in the quiz progress bar.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final CapitalQuizActivity activity;

	private PageChangeListener(
			CapitalQuizActivity paramCapitalQuizActivity) {
		activity = paramCapitalQuizActivity;
	}

	/**
	 * The byte argument is ignored and only tells this constructor apart from the private one.
	 */
	PageChangeListener(
			CapitalQuizActivity paramCapitalQuizActivity, byte paramByte) {
		this(paramCapitalQuizActivity);
	}

	public final void onPageScrollStateChanged(int paramInt) {
	}

	public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	public final void onPageSelected(int paramInt) {
		// The page index is used directly as the progress value, so the bar's max must line up
		// with the page count.
		activity.progressBar.setProgress(paramInt);
	}
}

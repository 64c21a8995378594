/*
 * Callback through which the pager adapter reports the quiz question fragment that became the
 * pager's primary item.
 */
package pt.nll.capitals.adapter;

import pt.nll.capitals.fragments.CapitalQuizQuestionFragment;

/**
 * Interface used to communicate last {link PagerAdapter#setPrimaryItem} in the
 * activity.
 * 
 */
public interface PrimaryItemListener {

    void onPrimaryItemChanged(CapitalQuizQuestionFragment fragment);
}

/*
 * Feeds quiz questions to a view pager as one CapitalQuizQuestionFragment per question and passes
 * each primary-item change to an optional listener. setQuestions replaces the array and notifies
 * the pager; with no array the pager has zero pages.
 */
package pt.nll.capitals.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import pt.nll.capitals.data.CapitalQuestion;
import pt.nll.capitals.fragments.CapitalQuizQuestionFragment;

/**
 * Pager Adapter for Capitals questions
 * 
 */
public final class CapitalPagerAdapter extends FragmentStatePagerAdapter {
    /** current questions */
    private CapitalQuestion[] questions;
    /** pager listener */
    private PrimaryItemListener listener;

    public CapitalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public final void setPrimaryItemListener(PrimaryItemListener listener) {
        this.listener = listener;
    }

    public final void setQuestions(CapitalQuestion[] questions) {
        this.questions = questions;
        // Notify that there is new data
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return questions == null ? 0 : questions.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // An out-of-range or missing question throws instead of returning a null fragment.
        if (questions == null || position >= questions.length || position < 0)
            throw new IllegalArgumentException();

        return CapitalQuizQuestionFragment.newInstance(questions[position]);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object item) {
        // The cast assumes every item came from getItem; the listener may be told about the same
        // fragment more than once.
        super.setPrimaryItem(container, position, item);
        if (listener != null) {
            listener.onPrimaryItemChanged((CapitalQuizQuestionFragment) item);
        }
    }
}

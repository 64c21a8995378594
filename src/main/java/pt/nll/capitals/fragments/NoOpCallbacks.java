package pt.nll.capitals.fragments;

/**
 * A dummy implementation of the {@link SelectionCallbacks} interface that does
 * nothing. Used only when the list fragment is not attached to an activity.
 */
final class NoOpCallbacks implements SelectionCallbacks {

	/**
	 * Click events are ignored while the fragment has no activity.
	 */
	@Override
	public void onItemSelected(long id) {}

	@Override
	public void onFilterSelected(String text) {}
}

package pt.nll.capitals.fragments;

/**
 * Implemented by any activity hosting CapitalListFragment; onAttach throws otherwise.
 */
public interface SelectionCallbacks {
	/**
	 * Callback for when an item has been selected.
	 */
	public void onItemSelected(long id);

	/**
	 * Receives the search text of the active filter whenever the list fragment attaches with a
	 * search text set.
	 */
	public void onFilterSelected(String text);
}

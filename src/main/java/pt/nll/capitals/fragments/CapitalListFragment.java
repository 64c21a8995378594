package pt.nll.capitals.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import pt.nll.capitals.R;
import pt.nll.capitals.AppSettings;
import pt.nll.capitals.adapter.CapitalCursorAdapter;
import pt.nll.capitals.data.CapitalFilters;
import pt.nll.capitals.data.CapitalsContract;

/**
 * A list fragment representing a list of Capitals. List items can be given an
 * 'activated' state upon selection.
 * <p>
 * Activities containing this fragment MUST implement the {@link SelectionCallbacks}
 * interface.
 */
public class CapitalListFragment extends ListFragment implements LoaderCallbacks{
	/**
	 * Columns for the list rows; the adapter reads from this projection, so it must keep "_id" for
	 * CursorAdapter.
	 */
	static final String[] PROJECTION = {		
		"_id",
		"capital",
		"country",
		"iso_a2"
		};

	/**
	 * A dummy implementation of the {@link SelectionCallbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static SelectionCallbacks NO_OP_CALLBACKS = new NoOpCallbacks();

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private SelectionCallbacks callbacks = NO_OP_CALLBACKS;

	/**
	 * The current activated item position.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;
	
	private AppSettings settings;
	private CapitalFilters filters = new CapitalFilters();
	
	/**
	 * The adapter which populates the list.
	 */
	private CapitalCursorAdapter adapter;
	
	/**
	 * configure list to accept single selection
	 */
	public final void setSingleChoiceMode() {
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}	
	
	/**
	 * set the continent filter for the list
	 * @param continentId
	 */
	public final void setFilterId(int continentId){
		// Every filter change restarts the loader so the query picks up the new selection and
		// arguments.
		filters.setContinent(continentId);
		reloadList();
	}
	
	public final void setFilterText(String text){
		filters.setSearchText(text);
		reloadList();
	}
	
	public final void setShowCapital(boolean enabled){
		// Only valid after onActivityCreated, because the adapter is null until then.
		adapter.setShowCapital(enabled);
	}
	
	/**
	 * restartLoader discards the previous loader with id 0 and builds a new one through
	 * onCreateLoader, which reads the current filters and sort order.
	 */
	public final void reloadList() {
		// reload list
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Calls setEmptyText before setListAdapter, while the list view already exists from
		// ListFragment's default view.
		setEmptyText(getResources().getText(R.string.emptyList)); // show message when the list has no elements
		
		// Create the adapter
        adapter = new CapitalCursorAdapter(getActivity());
        // The adapter starts with no cursor; rows appear only once onLoadFinished swaps one in.
        setListAdapter(adapter);
                
        // Start out with a progress indicator.
        setListShown(false);
        
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof SelectionCallbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		
		callbacks = (SelectionCallbacks) activity;
		// Settings must be set before the loader is created, since onCreateLoader reads the sort
		// order from them.
		settings = AppSettings.getInstance(activity);		
		// Filters outlive a detach, so the reattached activity is told again which filter is
		// active.
		if(filters.hasSearchText()) callbacks.onFilterSelected(filters.getSearchText());					
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	// =========================================================================================
	// LoaderManager Callbacks	
	
	// This is called when a new Loader needs to be created.
	@Override
    public Loader onCreateLoader(int id, Bundle args) {
    	
    	// Reads settings, which is only non-null between onAttach and onDetach; creating a loader
    	// outside that window throws.
    	String order = settings.getOrder().getClause();
    	String selection = filters.getSelection();
	    String[] selectionArgs = filters.getSelectionArgs();
    	
    	// Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        return new CursorLoader(
                getActivity(), 
                CapitalsContract.CONTENT_URI, 
                PROJECTION, 
                selection, 
                selectionArgs,
                order);
    }

	@Override
    public void onLoadFinished(Loader loader, Object newCursor) {
        // Swap the new cursor in.  (The framework will take care of closing the
        // old cursor once we return.)
    	Cursor cursor = (Cursor)newCursor;
        adapter.swapCursor(cursor);
        
        // Animates only when the fragment is visible; during setup it shows the list at once.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

	@Override
    public void onLoaderReset(Loader loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
        adapter.swapCursor(null);
    }	

    
    // =============================================================================
	
	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		callbacks = NO_OP_CALLBACKS;
		// Dropping settings avoids holding onto the detached activity's context.
		settings = null;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		activatedPosition = position;
		callbacks.onItemSelected(id);		
	}

	
	@Override
	public void onResume() {
		super.onResume();	
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a real selection is saved, so a restore with no key keeps INVALID_POSITION.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt("activated_position", activatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("activated_position")) {

			int position = savedInstanceState.getInt("activated_position");

			if (position == ListView.INVALID_POSITION) {
				// Unchecks the item previously stored as activated; with INVALID_POSITION as that
				// position, nothing is affected.
				getListView().setItemChecked(activatedPosition, false);
			} else {
				getListView().setItemChecked(position, true);
			}

			activatedPosition = position;
		}

	}	
}

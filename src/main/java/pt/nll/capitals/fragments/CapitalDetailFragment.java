/*
 * Shows the capital name, country and locator image for one row of the capitals provider, chosen
 * by itemId. The id comes from the "item_id" argument in onCreate or from showItem. Loader 1
 * queries the provider for that single row. onLoadFinished copies the row into three string fields
 * through bindCursor, then pushes them into the views with updateViews. The same fields back the
 * options menu, which starts a web search or a map view for the capital and country.
 */
package pt.nll.capitals.fragments;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import pt.nll.capitals.R;
import pt.nll.capitals.data.CapitalsContract;
import pt.nll.capitals.utils.ImageLoader;

/**
 * A fragment representing a single Capital detail screen.
 */
public final class CapitalDetailFragment extends Fragment 
	implements LoaderCallbacks{
	
	/**
	 * Columns requested by onCreateLoader; bindCursor reads only capital, country and fips10 from
	 * them, looked up by name.
	 */
	static final String[] PROJECTION = {
		"_id",
		"capital",
		"country",
		"iso_a2",
		"fips10"
		};
	
	/**
	 * Read by onCreateLoader when the loader is created, so it must be set before initLoader or
	 * restartLoader runs.
	 */
	private long itemId;
	/**
	 * An empty string marks that no row is loaded; both menu actions check capital for it before
	 * building a query.
	 */
	private String capital = "";
	private String country = "";
	private String flagCode = "";
	
	/**
	 * Set new item to detailview
	 * @param id
	 */
	public void showItem(long id) {
		itemId = id;
		// restartLoader drops the current loader and calls onCreateLoader again, which picks up
		// the new itemId; initLoader would keep the old query.
		getLoaderManager().restartLoader(1, null, this); // reload detail data
	}
	
	public final void reload() {
		getLoaderManager().restartLoader(1, null, this); // reload detail data
	}
	
	// =============================================================================

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);		
	        
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(1, null, this);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Take the item to show from the fragment arguments.
		if (getArguments().containsKey("item_id")) {
			itemId = getArguments().getLong("item_id");
		}
	}

	// =============================================================================
	// LoaderManager Callbacks	
	
	// This is called when a new Loader needs to be created.
	@Override
    public Loader onCreateLoader(int id, Bundle args) {   	
    	
    	String[] args_array = new String[] { String.valueOf(itemId) };
    	// The id is bound as a selection argument, so the query matches at most the one row with
    	// that _id.
    	String where = "_id = ?";
    	
    	// Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        return new CursorLoader(
                getActivity(), 
                CapitalsContract.CONTENT_URI, 
                PROJECTION, 
                where, 
                args_array, 
                null);
    }

	@Override
    public void onLoadFinished(Loader loader, Object newCursor) {
        // Read the loaded row and show it.
    	Cursor cursor = (Cursor)newCursor;
        bindCursor(cursor);
        updateViews();
    }


	@Override
	public void onLoaderReset(Loader loader) {
		// Clearing the fields on reset keeps the views and menu actions from using data of a
		// cursor that is about to be closed.
		bindCursor(null);
		updateViews();
	}
	
	private void bindCursor(Cursor cursor){
		// An empty result, such as an id with no matching row, blanks all three fields, so the
		// views show empty text and the menu actions do nothing.
		if(cursor == null || !cursor.moveToFirst()){
			// data not found
			Log.e("CapitalDetailFragment", "no data " + this.toString());
			capital = "";
			country = "";
			flagCode = "";
		} else {
			Log.e("CapitalDetailFragment", "with data " + this.toString());
			int capital_col = cursor.getColumnIndex("capital");
			int country_col = cursor.getColumnIndex("country");
			int fips10_col = cursor.getColumnIndex("fips10");
			capital = cursor.getString(capital_col);
			country = cursor.getString(country_col);
			flagCode = cursor.getString(fips10_col);
			// The fips10 code is lowercased before updateViews passes it to
			// ImageLoader.loadLocator as the image key.
			flagCode = flagCode.toLowerCase();
		}
	}
	
	private void updateViews() {
		View rootView = getView();
		// A load can finish when there is no view; then nothing is drawn, and the fields keep
		// their values until the next load result.
		if(rootView == null){
			Log.e("CapitalDetailFragment", "rootView is null");
			return;
		}
		// set capital
		TextView capitalTV = (TextView) rootView.findViewById(R.id.capitalTextView);
		// set country
		TextView countryTV = (TextView) rootView.findViewById(R.id.countryTextView);
		// set flag
		ImageView flagIV = (ImageView) rootView.findViewById(R.id.capital_detail);
		capitalTV.setText(capital);
		countryTV.setText(country);
		ImageLoader.loadLocator(getActivity(), flagCode, flagIV);
	}
    
    // =============================================================================
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.capital_detail_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_capital_detail, container, false);

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = true;
		Intent intent;
		switch (item.getItemId()) {
		case R.id.action_search_web:
			if(capital.equals("")) break;
			String query = capital;
			// The search text joins capital and country, e.g. Lisbon and Portugal give "Lisbon,
			// Portugal".
			query += ", " + country;									
			intent = new Intent(Intent.ACTION_WEB_SEARCH);			
			intent.putExtra(SearchManager.QUERY, query);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(),
						R.string.map_activity_notfound, Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.action_show_in_map:
			if(capital.equals("")) break;
			// A geo URI centred at 0,0 with zoom level 2 and a search query for capital and
			// country, opened by whatever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse("geo:0,0?z=2&q=" + capital + ", " + country);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(),
						R.string.map_activity_notfound, Toast.LENGTH_LONG)
						.show();
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
}

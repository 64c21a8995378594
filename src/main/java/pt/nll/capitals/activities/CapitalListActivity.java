/*
 * Main screen showing the capital list and, on layouts that include a detail container, a detail
 * pane beside it. The list fragment reports events through SelectionCallbacks. onItemSelected
 * either updates the embedded detail fragment or starts CapitalDetailActivity. The action bar
 * dropdown and the search view pass filter choices to the list fragment. On resume it consumes the
 * AppSettings change flags and reloads the list, and the detail pane too after a language change.
 */
package pt.nll.capitals.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.OnNavigationListener;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import pt.nll.capitals.AppSettings;
import pt.nll.capitals.R;
import pt.nll.capitals.fragments.CapitalDetailFragment;
import pt.nll.capitals.fragments.CapitalListFragment;
import pt.nll.capitals.fragments.SelectionCallbacks;

public class CapitalListActivity extends ActionBarActivity implements
        OnNavigationListener,
        OnQueryTextListener,
        SelectionCallbacks {

    /** Searchable view */
    private SearchView searchView;

    /** Track if the dual pane is used or not */
    private boolean dualPane;

    /**
     * Querying the list fragment instance that is managed by the fragment
     * manager
     * @return CapitalListFragment instance with changes applied
     */
    final CapitalListFragment getListFragment() {
        // The cast assumes the fragment with id capital_list is a CapitalListFragment; the result
        // is null if none is attached.
        return (CapitalListFragment) getSupportFragmentManager().findFragmentById(R.id.capital_list);
    }

    private void launchActivity(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    private CapitalDetailFragment getDetailFragment() {
        return (CapitalDetailFragment) getSupportFragmentManager().findFragmentById(
                R.id.capital_detail_container);
    }

    @Override
    public final void onItemSelected(long id) {
        // dualPane is decided once in onCreate from the layout in use.
        if (dualPane) {
            Bundle arguments = new Bundle();
            arguments.putLong("item_id", id);

            FragmentManager fm = getSupportFragmentManager();
            CapitalDetailFragment fragment = getDetailFragment();

            // The first selection in dual pane adds the fragment with its id argument; later
            // selections reuse it through showItem without a new transaction.
            if (fragment == null) {
                fragment = new CapitalDetailFragment();
                fragment.setArguments(arguments);
                fm.beginTransaction().replace(R.id.capital_detail_container, fragment).commit();
            } else {
                // Update the detail area
                fragment.showItem(id);
            }
        } else {
            // Launch the detail activity
            Intent intent = new Intent(this, CapitalDetailActivity.class);
            intent.putExtra("item_id", id);
            startActivity(intent);
        }
    }

    @Override
    public final void onFilterSelected(String text) {
        // searchView is assigned in onCreateOptionsMenu, so this needs the menu to exist;
        // submitting also goes through onQueryTextSubmit, which applies the filter.
        searchView.setQuery(text, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the views from the layout resource
        setContentView(R.layout.activity_capital_list);

        // Create and populate the action bar dropdown list
        ArrayAdapter<CharSequence> actions = ArrayAdapter.createFromResource(this,
                R.array.action_list, R.layout.support_simple_spinner_dropdown_item);

        ActionBar bar = getSupportActionBar();
        // List navigation turns the action bar into a dropdown whose selected position reaches
        // onNavigationItemSelected.
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        bar.setListNavigationCallbacks(actions, this);

        // Hide the title
        bar.setDisplayShowTitleEnabled(false);

        // If there is the detail form we are in dualpane mode
        if (findViewById(R.id.capital_detail_container) != null) {
            // Only the two-pane layout contains the detail container, so its presence selects
            // dual-pane behaviour.
            dualPane = true;
            // List has now two panes let's configure for single choice mode
            getListFragment().setSingleChoiceMode();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_activity_actions, menu);

        // Know when to search
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);
        // Expand and collapse events of the search item are passed to SearchViewListener.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchViewListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long itemId) {
        // The dropdown position is used directly as the filter id, so the order of
        // R.array.action_list must match what setFilterId expects.
        getListFragment().setFilterId(position);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_quiz:
                launchActivity(CapitalQuizActivity.class);
                return true;
            case R.id.action_settings:
                launchActivity(SettingsActivity.class);
                return true;
            case R.id.action_report:
                // A mailto URI built from the address resource opens only email apps; the chooser
                // lets the user pick one.
                Intent intent = new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts(
                                "mailto", getString(R.string.report_email), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_subject));
                // The email activity is cleared from this task when the task is reset from the
                // launcher.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(Intent.createChooser(intent, getString(R.string.report_chooserTitle)));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering runs on every text change as well as on submit, so the list narrows while
        // typing.
        getListFragment().setFilterText(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        getListFragment().setFilterText(query);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Apply changes in the application settings if needed
        AppSettings s = AppSettings.getInstance(this);
        // All three flags are consumed before testing; calling them inside a short-circuit ||
        // would leave later flags set when an earlier one is true.
        boolean showCapitalChanged = s.consumeShowCapitalChanged();
        boolean orderChanged = s.consumeOrderChanged();
        boolean languageChanged = s.consumeLanguageChanged();

        if (showCapitalChanged || orderChanged || languageChanged) {

            CapitalListFragment fragment = getListFragment();

            // See if need to update show capital or not
            if (showCapitalChanged) {
                fragment.setShowCapital(s.isShowCapital());
            }
            // The detail pane exists only in dual pane; in single pane the detail activity is not
            // touched here.
            if (languageChanged && dualPane) {
                CapitalDetailFragment detailFragment = getDetailFragment();
                if (detailFragment != null) {
                    detailFragment.reload();
                }
            }
            // The list reloads after any of the three changes so the new order, language or item
            // layout takes effect.
            fragment.reloadList();
        }
    }
}

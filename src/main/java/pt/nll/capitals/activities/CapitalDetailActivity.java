/*
 * Shows one capital's details on single-pane layouts by hosting a CapitalDetailFragment created
 * with the item id from the starting intent.
 */
package pt.nll.capitals.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import pt.nll.capitals.R;
import pt.nll.capitals.fragments.CapitalDetailFragment;

/**
 * Activity that shows basic information about a capital using the
 * CapitalDetailFragment .
 * 
 */
public class CapitalDetailActivity extends ActionBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_detail);

        // Shows the up arrow; onOptionsItemSelected handles it by finishing this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            // A missing extra gives -1, which is passed unchanged to the fragment.
            long id = getIntent().getLongExtra("item_id", -1L);
            arguments.putLong("item_id", id);
            CapitalDetailFragment fragment = new CapitalDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.capital_detail_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // finish() only pops this activity, so up behaves like back instead of starting a new
            // list activity.
            case android.R.id.home:
                // Implement a simple back key navigation
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

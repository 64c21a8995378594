/*
 * Exercises the capital list: the continent dropdown, live search in the action bar, row binding,
 * item taps and the report action. Every read goes through Apps.list, which first waits for the
 * fragment loaders that a filter change restarts. Counts are checked against the full 196 rows to
 * prove that each filter is undone.
 */
package pt.nll.capitals.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.nll.capitals.Apps;
import pt.nll.capitals.R;

@RunWith(RobolectricTestRunner.class)
public class CapitalListActivityTest {
    private CapitalListActivity activity;

    @Before
    public void start() throws Exception {
        Apps.resetSettings();
        activity = Robolectric.buildActivity(CapitalListActivity.class).setup().get();
    }

    @Test
    public void continentDropdownFiltersAndAllShowsEveryRow() throws Exception {
        // Both position and id are 4. Position 0 is the unfiltered entry, as the call further down
        // shows.
        activity.onNavigationItemSelected(4, 4); // Europe
        ListView list = Apps.list(activity);
        // Europe holds 46 rows, and with the default A-Z order Amsterdam comes first.
        assertEquals(46, list.getCount());
        assertEquals("Amsterdam", Apps.text(list, 0, R.id.capitalTextView));
        activity.onNavigationItemSelected(0, 0);
        assertEquals(196, Apps.list(activity).getCount());
    }

    @Test
    public void searchNarrowsWhileTypingAndCollapseShowsAll() throws Exception {
        MenuItem search = Apps.menu(activity).findItem(R.id.action_search);
        MenuItemCompat.expandActionView(search);
        SearchView view = (SearchView) MenuItemCompat.getActionView(search);
        // Passing false for submit means the filter applies while the user types. "lisb" matches
        // one capital.
        view.setQuery("lisb", false);
        ListView list = Apps.list(activity);
        assertEquals(1, list.getCount());
        assertEquals("Portugal", Apps.text(list, 0, R.id.countryTextView));
        // "portugal" matches a country name, so search covers both the capital and country
        // columns.
        view.setQuery("portugal", false);
        assertEquals(1, Apps.list(activity).getCount());
        // Collapsing the search view removes the filter, bringing back all 196 rows.
        MenuItemCompat.collapseActionView(search);
        assertEquals(196, Apps.list(activity).getCount());
    }

    @Test
    public void bindingRowsLeavesNoFlagOpen() throws Exception {
        ListView list = Apps.list(activity);
        Field open = AssetManager.class.getDeclaredField("mNumRefs"); // one more per open asset
        open.setAccessible(true);
        int before = open.getInt(activity.getAssets());
        for (int i = 0; i < list.getCount(); i++) {
            // Each call binds a fresh row, which loads that row's flag. A counter that grows
            // across 196 binds would show assets left open.
            Apps.text(list, i, R.id.countryTextView);
        }
        int after = open.getInt(activity.getAssets()); // the collector may close earlier ones
        // The message carries both counts for a failing run.
        assertTrue(before + " then " + after, after <= before);
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        ListView list = Apps.list(activity);
        // Clicks the row at position 2. The started intent must carry that row's id under
        // "item_id".
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CapitalDetailActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes the check fail when the extra is missing.
        assertEquals(list.getItemIdAtPosition(2), next.getLongExtra("item_id", -1));
    }

    @Test
    public void reportOpensAChooserForAnEmail() {
        Menu menu = Apps.menu(activity);
        menu.performIdentifierAction(R.id.action_report, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        // For a mailto URI, the scheme-specific part is the address itself.
        assertEquals(activity.getString(R.string.report_email), mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.report_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNotNull(chooser.getStringExtra(Intent.EXTRA_TITLE));
    }
}

/*
 * Drives the capital detail from the list, picking a row by the capital it shows rather than by
 * position. On a default screen the tap starts CapitalDetailActivity, which the tests build from
 * the captured intent. Under the "large" qualifier no activity starts and the detail appears in
 * the list activity's own container. The tests check the shown names and flag, that Up finishes
 * the detail, and the detail menu's web-search and map intents. They also check the toast shown
 * when nothing can open the map.
 */
package pt.nll.capitals.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pt.nll.capitals.Apps;
import pt.nll.capitals.R;

@RunWith(RobolectricTestRunner.class)
public class CapitalDetailTest {
    private CapitalListActivity list;

    @Before
    public void start() throws Exception {
        Apps.resetSettings();
        // Each test gets a fresh list activity, built after the settings reset so it reads default
        // settings.
        list = Robolectric.buildActivity(CapitalListActivity.class).setup().get();
    }

    /** Taps the row of the given capital in the list and returns its row id. */
    private long tap(String capital) throws Exception {
        // Apps.list waits for the loaders, so every row is bound before the text search runs.
        ListView view = Apps.list(list);
        for (int i = 0; i < view.getCount(); i++) {
            if (capital.equals(Apps.text(view, i, R.id.capitalTextView))) {
                shadowOf(view).performItemClick(i);
                // The returned id is the adapter's id for that position, not the position itself.
                return view.getItemIdAtPosition(i);
            }
        }
        // No row shows the capital: the test fails with the capital as its message.
        throw new AssertionError(capital);
    }

    private static String text(android.app.Activity activity, int id) {
        // Assumes the id exists and is a TextView; otherwise this throws instead of returning
        // null.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheCapitalAndUpReturns() throws Exception {
        tap("Lisbon");
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        Intent intent = shadowOf(list).getNextStartedActivity();
        CapitalDetailActivity detail = Robolectric.buildActivity(CapitalDetailActivity.class, intent)
                .setup().get();
        // The detail loads its row through loaders too, so its views are empty until they deliver.
        Apps.settle(detail);
        assertEquals("Lisbon", text(detail, R.id.capitalTextView));
        assertEquals("Portugal", text(detail, R.id.countryTextView));
        // In this layout capital_detail is an ImageView, and it must hold a drawable once loaded.
        assertNotNull(((ImageView) detail.findViewById(R.id.capital_detail)).getDrawable());

        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsTheDetailBesideTheList() throws Exception {
        tap("Paris");
        Apps.settle(list);
        // Two-pane mode: the tap must start no activity, so the queue of started intents is empty.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        // The same TextView object is read again after the second tap, so the assertion needs the
        // pane to rebind this view to Rome.
        TextView capital = (TextView) list.findViewById(R.id.capital_detail_container)
                .findViewById(R.id.capitalTextView);
        assertEquals("Paris", capital.getText().toString());
        tap("Rome");
        Apps.settle(list);
        assertEquals("Rome", capital.getText().toString());
    }

    @Test
    public void detailMenuSearchesTheWebAndShowsTheMap() throws Exception {
        tap("Lisbon");
        CapitalDetailActivity detail = Robolectric.buildActivity(CapitalDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Apps.settle(detail);
        Apps.menu(detail).performIdentifierAction(R.id.action_search_web, 0);
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        // The query joins capital and country with ", ", as in "Lisbon, Portugal".
        assertEquals("Lisbon, Portugal", search.getStringExtra(SearchManager.QUERY));
        Apps.menu(detail).performIdentifierAction(R.id.action_show_in_map, 0);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent is a geo URI at 0,0 with zoom 2 and the same capital-and-country query.
        assertEquals("geo:0,0?z=2&q=Lisbon, Portugal", map.getDataString());

        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The map action must then show the not-found toast rather than
        // crash.
        shadowOf(detail.getApplication()).checkActivities(true);
        Apps.menu(detail).performIdentifierAction(R.id.action_show_in_map, 0);
        assertEquals(detail.getString(R.string.map_activity_notfound), ShadowToast.getTextOfLatestToast());
    }
}

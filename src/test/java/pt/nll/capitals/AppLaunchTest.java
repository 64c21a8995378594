/*
 * Launches whichever activity the package's launch intent names, loading its class by name instead
 * of naming it, so the test follows the manifest. It then waits for the list's loaders and walks
 * every row, printing position, capital and country. Along the way it checks that positions count
 * from 1 and that capitals strictly ascend. It ends by pinning the row count, the first row and
 * the first row's flag image.
 */
package pt.nll.capitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the launcher activity that the manifest names and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void launcherListsEveryCapitalFromAToZ() throws Exception {
        // Clears the settings singleton so an earlier test's sort or language choice cannot leak
        // into this launch.
        Apps.resetSettings();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pt.nll.capitals");
        FragmentActivity activity = Robolectric.buildActivity(Class.forName(
                launch.getComponent().getClassName()).asSubclass(FragmentActivity.class), launch)
                .setup().get();
        ListView list = Apps.list(activity);
        System.out.println(activity.getClass().getSimpleName() + ": " + list.getCount() + " capitals");
        String previous = "";
        for (int i = 0; i < list.getCount(); i++) {
            String capital = Apps.text(list, i, R.id.capitalTextView);
            System.out.println(Apps.text(list, i, R.id.positionTextView) + ". " + capital
                    + " - " + Apps.text(list, i, R.id.countryTextView));
            // Positions are 1-based: row 0 must show "1", row 195 must show "196".
            assertEquals(String.valueOf(i + 1), Apps.text(list, i, R.id.positionTextView));
            // previous starts as "", which sorts before any non-empty capital, so row 0 always
            // passes. The strict "<" also fails on two equal capitals in a row.
            assertEquals(true, previous.compareTo(capital) < 0);
            previous = capital;
        }
        assertEquals(196, list.getCount());
        assertEquals("Abu Dhabi", Apps.text(list, 0, R.id.capitalTextView));
        assertEquals("United Arab Emirates", Apps.text(list, 0, R.id.countryTextView));
        // Passing a null convertView forces a fresh bind of row 0, so the flag drawable comes from
        // this binding alone.
        ImageView flag = (ImageView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.flagImageView);
        assertNotNull(flag.getDrawable());
    }
}

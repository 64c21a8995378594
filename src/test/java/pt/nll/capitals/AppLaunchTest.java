package pt.nll.capitals;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pt.nll.capitals.activities.CapitalListActivity;

/** Starts the launcher activity that the manifest names and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void launcherShowsEveryCapital() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pt.nll.capitals");
        assertEquals(CapitalListActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(android.R.id.list);
        System.out.println("Capitals: " + list.getCount() + " rows");
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            TextView capital = row.findViewById(R.id.capitalTextView);
            TextView country = row.findViewById(R.id.countryTextView);
            System.out.println(((TextView) row.findViewById(R.id.positionTextView)).getText()
                    + ". " + capital.getText() + " - " + country.getText());
        }
    }
}

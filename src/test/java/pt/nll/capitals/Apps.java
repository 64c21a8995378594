package pt.nll.capitals;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowLooper;

import pt.nll.capitals.data.CapitalsContract;

/** Test helpers: the settings singleton per test, the action bar's menu and the list's rows. */
public final class Apps {
    private Apps() {
    }

    /** AppSettings outlives a test's application: each test starts with a new one. */
    public static void resetSettings() throws Exception {
        Field instance = AppSettings.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The menu that the support action bar shows. */
    public static Menu menu(Activity activity) {
        ShadowLooper.idleMainLooper();
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    /** Waits until every fragment's loaders, which run on their own threads, have delivered. */
    public static void settle(FragmentActivity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            boolean running = false;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                running |= f != null && f.getLoaderManager().hasRunningLoaders();
            }
            if (!running) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("loaders still running");
    }

    /** Lets the loaders finish and returns the list. */
    public static ListView list(FragmentActivity activity) throws InterruptedException {
        settle(activity);
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** The given columns of the provider's one row that matches, joined by ", ". */
    public static String row(Context context, String selection, String arg, String... columns) {
        Cursor c = context.getContentResolver().query(CapitalsContract.CONTENT_URI, columns,
                selection, new String[] {arg}, null);
        c.moveToFirst();
        StringBuilder row = new StringBuilder(c.getString(0));
        for (int i = 1; i < columns.length; i++) {
            row.append(", ").append(c.getString(i));
        }
        c.close();
        return row.toString();
    }

    /** The text of a view in the row at a cursor position, bound as the list binds it. */
    public static String text(ListView list, int position, int id) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        android.widget.TextView view = (android.widget.TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}

/*
 * Settings screen that chooses between two layouts. On extra-large screens from Honeycomb onward
 * it loads headers from the pref_headers resource. Elsewhere, onPostCreate builds one flat list
 * from the general and about XML, with an about category placed between them. On both paths the
 * order and language preferences go through bindSummary, which installs a shared listener and
 * fires it once, so each summary shows the stored value straight away.
 */
package pt.nll.capitals.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.List;

import pt.nll.capitals.R;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {
    @Override
    @TargetApi(11)
    public void onBuildHeaders(List<Header> target) {
        // Headers are loaded only in the two-pane case. On single-pane devices the preferences are
        // added in onPostCreate instead.
        if (!isSinglePane(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    @Override
    public boolean onIsMultiPane() {
        // isSinglePane is true whenever the screen is not extra-large, so this reduces to an
        // extra-large screen on Honeycomb or later.
        boolean xlarge = isXLargeScreen(this);
        boolean single = isSinglePane(this);
        boolean multi = xlarge && !single;
        return multi;
    }

    @TargetApi(9)
    private static boolean isXLargeScreen(Context context) {
        // Masks the size bits out of screenLayout, so only extra-large or larger size codes pass.
        // Below Gingerbread the check short-circuits to false before the configuration is read.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
    private static boolean isSinglePane(Context context) {
        // Single pane below Honeycomb, where preference fragments are unavailable, or on any
        // screen that is not extra-large.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isXLargeScreen(context);
    }

    @SuppressWarnings("NewApi")
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only the single-pane path builds preferences here. In two-pane mode the fragments add
        // them in their own onCreate.
        if (isSinglePane(this)) {
            addPreferencesFromResource(R.xml.pref_general);

            // Adding the category before pref_about is inflated puts its title between the general
            // items and the about items.
            PreferenceCategory aboutCategory = new PreferenceCategory(this);
            aboutCategory.setTitle(R.string.pref_header_about);
            getPreferenceScreen().addPreference(aboutCategory);
            addPreferencesFromResource(R.xml.pref_about);

            // Binding comes after both files are inflated, because findPreference finds only
            // preferences already on the screen.
            bindSummary(findPreference("pref_order"));
            bindSummary(findPreference("pref_lang"));
        }
    }

    /**
     * One stateless listener instance is shared by every bound preference, in the activity and in
     * the fragments.
     */
    private static Preference.OnPreferenceChangeListener sSummaryListener = new PreferenceSummaryListener();

    static void bindSummary(Preference pref) {
        pref.setOnPreferenceChangeListener(sSummaryListener);

        // Firing the listener once by hand sets the summary from the stored value, with an empty
        // string when the key has never been saved. The return value is ignored here.
        sSummaryListener.onPreferenceChange(pref,
                PreferenceManager.getDefaultSharedPreferences(pref.getContext())
                        .getString(pref.getKey(), ""));
    }

    /**
     * This fragment shows general preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(11)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Same general XML and summary bindings as the single-pane path, without the about
            // category.
            addPreferencesFromResource(R.xml.pref_general);

            // Bind the summaries of the preferences to their values. When
            // their values change, their summaries are updated to reflect
            // the new value.
            SettingsActivity.bindSummary(findPreference("pref_order"));
            SettingsActivity.bindSummary(findPreference("pref_lang"));
        }
    }

    /**
     * This fragment shows the about preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(11)
    public static class AboutPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_about);
        }
    }
}

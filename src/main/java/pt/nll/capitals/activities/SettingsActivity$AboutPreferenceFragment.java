package pt.nll.capitals.activities;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import pt.nll.capitals.R;

/**
 * This fragment shows the about preferences only. It is used when the
 * activity is showing a two-pane settings UI.
 */
@TargetApi(11)
public class SettingsActivity$AboutPreferenceFragment extends PreferenceFragment {
    /**
     * Two-pane fragment for the about section only. It binds no summaries.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_about);
    }
}

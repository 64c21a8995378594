package pt.nll.capitals.activities;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import pt.nll.capitals.R;

/**
 * This fragment shows general preferences only. It is used when the
 * activity is showing a two-pane settings UI.
 */
@TargetApi(11)
public class SettingsActivity$GeneralPreferenceFragment extends PreferenceFragment {
    /**
     * Two-pane fragment for the general section. Its summaries are bound the same way as in
     * single-pane mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);

        // Bind the summaries of the preferences to their values. When
        // their values change, their summaries are updated to reflect
        // the new value.
        SettingsActivity.bindSummary(findPreference("pref_order"));
        // Both keys must be defined in pref_general, or bindSummary throws on the null preference.
        SettingsActivity.bindSummary(findPreference("pref_lang"));
    }
}

/*
 * Preference change listener that shows a preference's new value as its summary, using the
 * readable entry for list preferences, and always accepts the change.
 */
package pt.nll.capitals.activities;

import android.preference.ListPreference;
import android.preference.Preference;

final class PreferenceSummaryListener implements
        Preference.OnPreferenceChangeListener {
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(value);
            CharSequence summary = null;
            // A value not among the list's values gives index -1, which clears the summary to
            // null.
            if (index >= 0) {
                summary = listPreference.getEntries()[index];
            }
            preference.setSummary(summary);
        } else {
            preference.setSummary(value);
        }
        return true;
    }
}

package pt.nll.capitals.activities;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Shows a preference's current value as its summary. List preferences show the entry label rather
 * than the stored value.
 */
final class PreferenceSummaryListener implements
        Preference.OnPreferenceChangeListener {
    public final boolean onPreferenceChange(
            Preference paramPreference, Object paramObject) {
        // Throws if the new value is null, and bindSummary passes "" to avoid that.
        String str = paramObject.toString();
        if ((paramPreference instanceof ListPreference)) {
            ListPreference localListPreference = (ListPreference) paramPreference;
            int j = localListPreference.findIndexOfValue(str);
            CharSequence localCharSequence = null;
            // A value that is not in the list clears the summary instead of indexing out of range.
            if (j >= 0) {
                CharSequence[] arrayOfCharSequence = localListPreference
                        .getEntries();
                localCharSequence = arrayOfCharSequence[j];
            }
            paramPreference.setSummary(localCharSequence);
        } else {
            paramPreference.setSummary(str);
        }
        // Always accepts the change, because the listener only updates the display.
        return true;
    }
}

/*
 * Opens SettingsActivity from the list menu while pausing the list, picks preferences through the
 * list's own clicks and dialogs, then resumes the list to see the result. Between them,
 * AppSettings turns preference commits into change flags, each read once, and resolves the SYSTEM
 * language from the default locale. Names stored in the provider are rewritten when the language
 * changes or, when the language is SYSTEM, when the device locale changes. Tests that change the
 * default locale restore it afterwards.
 */
package pt.nll.capitals.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import pt.nll.capitals.AppSettings;
import pt.nll.capitals.Apps;
import pt.nll.capitals.R;
import pt.nll.capitals.data.Language;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Captured once when the class loads, so each test can put the locale back after changing it.
     */
    private static final Locale DEFAULT = Locale.getDefault();
    private ActivityController<CapitalListActivity> controller;
    private CapitalListActivity list;

    @Before
    public void start() throws Exception {
        Apps.resetSettings();
        // The controller is kept to pause the list while settings are open and resume it on
        // return, where changed settings take effect.
        controller = Robolectric.buildActivity(CapitalListActivity.class).setup();
        list = controller.get();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(DEFAULT);
    }

    /** Opens the settings from the list's menu, as a user does. */
    private SettingsActivity openSettings() {
        Apps.menu(list).performIdentifierAction(R.id.action_settings, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses the list as the settings screen would cover it; back() resumes it.
        controller.pause();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** Taps the preference at a position of the settings list and, for a list preference, an entry. */
    private static void choose(SettingsActivity settings, int position, String entry) {
        ListView view = settings.getListView();
        shadowOf(view).performItemClick(position);
        ShadowLooper.idleMainLooper();
        if (entry != null) {
            ListPreference pref = (ListPreference) view.getItemAtPosition(position);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(
                    pref.findIndexOfValue(entry));
            ShadowLooper.idleMainLooper();
        }
    }

    /** Returns to the list and lets it reload. */
    private ListView back(SettingsActivity settings) throws Exception {
        // Finishing settings and resuming the list is the order a user's Back produces; Apps.list
        // then waits for the reload.
        settings.finish();
        controller.resume();
        return Apps.list(list);
    }

    @Test
    public void settingsListTheGeneralAndAboutPreferencesWithSummaries() {
        SettingsActivity settings = openSettings();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Five items: the three general preferences at positions 0 to 2, the About category at 3
        // and its pref_about entry at 4.
        assertEquals(5, screen.getPreferenceCount());
        // Summaries show the entry of the stored value; here these are the defaults.
        assertEquals("Capital A-Z", settings.findPreference("pref_order").getSummary());
        assertEquals("System", settings.findPreference("pref_lang").getSummary());
        assertTrue(screen.getPreference(3) instanceof PreferenceCategory);
        assertEquals(settings.getString(R.string.pref_header_about), screen.getPreference(3).getTitle());
        assertEquals("pref_about", screen.getPreference(4).getKey());
        choose(settings, 0, "COUNTRY_DESC");
        assertEquals("Country Z-A", settings.findPreference("pref_order").getSummary());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void extraLargeScreenShowsHeadersInTwoPanes() {
        SettingsActivity settings = openSettings();
        // On an extra-large screen the list shows two headers: General at 0 and About at 1.
        assertTrue(settings.onIsMultiPane());
        ListView headers = settings.getListView();
        assertEquals(2, headers.getCount());
        shadowOf(headers).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(settings) instanceof SettingsActivity.AboutPreferenceFragment);
        shadowOf(headers).performItemClick(0);
        ShadowLooper.idleMainLooper();
        SettingsActivity.GeneralPreferenceFragment general = (SettingsActivity.GeneralPreferenceFragment) shown(settings);
        assertEquals("Capital A-Z", general.findPreference("pref_order").getSummary());
    }

    /**
     * Returns the last visible fragment in the manager's list, or null when none is visible.
     */
    private static Fragment shown(SettingsActivity settings) {
        Fragment last = null;
        for (Fragment f : settings.getFragmentManager().getFragments()) {
            last = f.isVisible() ? f : last;
        }
        return last;
    }

    @Test
    public void sortOrderReordersTheListOnReturn() throws Exception {
        String[] orders = {"CAPITAL_DESC", "COUNTRY_ASC", "COUNTRY_DESC", "CAPITAL_ASC", "RANDOM"};
        // The expected first row for each order, in matching positions. RANDOM has null, so only
        // its count is checked.
        String[] first = {"Zagreb, Croatia", "Kabul, Afghanistan", "Harare, Zimbabwe",
                "Abu Dhabi, United Arab Emirates", null};
        for (int i = 0; i < orders.length; i++) {
            SettingsActivity settings = openSettings();
            choose(settings, 0, orders[i]);
            ListView rows = back(settings);
            assertEquals(196, rows.getCount());
            if (first[i] != null) {
                assertEquals(first[i], Apps.text(rows, 0, R.id.capitalTextView) + ", "
                        + Apps.text(rows, 0, R.id.countryTextView));
            }
        }
    }

    @Test
    public void showCapitalSwitchesTheRowLayout() throws Exception {
        SettingsActivity settings = openSettings();
        // The first toggle hides the capital. The row then has no capitalTextView, so Apps.text
        // returns null; the second toggle brings it back.
        choose(settings, 1, null);
        ListView rows = back(settings);
        assertNull(Apps.text(rows, 0, R.id.capitalTextView));
        assertEquals("United Arab Emirates", Apps.text(rows, 0, R.id.countryTextView));
        settings = openSettings();
        choose(settings, 1, null);
        assertEquals("Abu Dhabi", Apps.text(back(settings), 0, R.id.capitalTextView));
    }

    @Test
    public void languageRewritesTheNamesOnReturn() throws Exception {
        SettingsActivity settings = openSettings();
        // Choosing "ru" rewrites the stored names, so the list shows Russian names on return.
        choose(settings, 2, "ru");
        ListView rows = back(settings);
        assertEquals("Абу-Даби", Apps.text(rows, 0, R.id.capitalTextView));
        assertEquals("Объединённые Арабские Эмираты", Apps.text(rows, 0, R.id.countryTextView));
    }

    @Test
    @Config(qualifiers = "large")
    public void languageRewritesTheDetailPaneToo() throws Exception {
        // Shows row 0 in the detail pane first, so the language change must also rebind the open
        // pane.
        shadowOf(Apps.list(list)).performItemClick(0);
        Apps.settle(list);
        SettingsActivity settings = openSettings();
        choose(settings, 2, "de");
        back(settings);
        Apps.settle(list);
        android.widget.TextView capital = (android.widget.TextView) list
                .findViewById(R.id.capital_detail_container).findViewById(R.id.capitalTextView);
        // In German the capital keeps its name while the country changes.
        assertEquals("Abu Dhabi", capital.getText().toString());
        android.widget.TextView country = (android.widget.TextView) list
                .findViewById(R.id.capital_detail_container).findViewById(R.id.countryTextView);
        assertEquals("Vereinigte Arabische Emirate", country.getText().toString());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void systemLanguageFollowsTheDevice() throws Exception {
        ListView rows = Apps.list(list);
        assertEquals("Emirados Árabes Unidos", Apps.text(rows, 0, R.id.countryTextView));
        AppSettings settings = AppSettings.getInstance(list);
        assertEquals(Language.PT_BR, settings.getLanguage());
        Locale.setDefault(new Locale("pt", "PT"));
        assertEquals(Language.PT, settings.getLanguage());
        Locale.setDefault(Locale.JAPAN);
        assertEquals(Language.EN, settings.getLanguage());
    }

    @Test
    public void deviceLocaleChangeRewritesNamesOnlyWhenFollowingTheSystem() {
        // With the language on SYSTEM, the locale broadcast rewrites the provider's names into
        // French.
        Locale.setDefault(Locale.FRANCE);
        list.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Le Caire, Égypte", capitalOfEgypt());

        // Committing a fixed language rewrites the names at once, without any broadcast.
        PreferenceManager.getDefaultSharedPreferences(list).edit().putString("pref_lang", "es").commit();
        assertEquals("El Cairo, Egipto", capitalOfEgypt());
        Locale.setDefault(Locale.GERMANY);
        // With a fixed language, the broadcast changes nothing and the names stay Spanish.
        list.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("El Cairo, Egipto", capitalOfEgypt());
    }

    private String capitalOfEgypt() {
        // Selects by ISO code and returns "capital, country".
        return Apps.row(list, "iso_a2 = ?", "EG", "capital", "country");
    }

    @Test
    public void changeFlagsRiseOnlyOnARealChangeAndReadOnce() {
        AppSettings settings = AppSettings.getInstance(list);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
        // Committing these values raises no flag, so a flag rises only when a stored value
        // actually differs.
        prefs.edit().putString("pref_order", "CAPITAL_ASC").putBoolean("pref_show_capital", true)
                .putString("pref_lang", "SYSTEM").commit();
        assertFalse(settings.consumeOrderChanged());
        assertFalse(settings.consumeShowCapitalChanged());
        assertFalse(settings.consumeLanguageChanged());
        prefs.edit().putString("pref_order", "RANDOM").putBoolean("pref_show_capital", false)
                .putString("pref_lang", "pl").commit();
        assertTrue(settings.consumeOrderChanged());
        // Each consume call returns true once after a change, then false until the next change.
        assertFalse(settings.consumeOrderChanged());
        assertTrue(settings.consumeShowCapitalChanged());
        assertFalse(settings.consumeShowCapitalChanged());
        assertTrue(settings.consumeLanguageChanged());
        assertFalse(settings.consumeLanguageChanged());
        // A fixed code such as "pl" is not the system language; switching back to SYSTEM is itself
        // a language change.
        assertFalse(settings.isSystemLanguage());
        prefs.edit().putString("pref_lang", "SYSTEM").commit();
        assertTrue(settings.consumeLanguageChanged());
        assertTrue(settings.isSystemLanguage());
    }

    @Test
    public void summaryOfAValueNotInTheListIsCleared() {
        SettingsActivity settings = openSettings();
        Preference order = settings.findPreference("pref_order");
        // A value missing from the entries is still accepted (true) and leaves the summary null.
        assertTrue(new PreferenceSummaryListener().onPreferenceChange(order, "UNKNOWN"));
        assertNull(order.getSummary());
    }
}

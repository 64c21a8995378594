/*
 * Caches three user settings read from the default SharedPreferences: sort order, whether capitals
 * are shown, and language. It keeps them current by listening for preference changes. When a
 * change alters a cached value, a matching flag is raised, and callers read and clear each flag
 * once through the consume methods. Values read in the constructor leave every flag cleared, so
 * only later edits count as changes. A null language means following the device locale, which
 * getLanguage resolves each time it is called.
 */
package pt.nll.capitals;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;

import java.util.Locale;

import pt.nll.capitals.data.Language;
import pt.nll.capitals.data.LocaleDataUpdater;
import pt.nll.capitals.data.SortOrder;

/**
 * Class used for them settings access
 *
 */
public class AppSettings implements OnSharedPreferenceChangeListener {
    /** singleton instance */
    private static volatile AppSettings sInstance = null;
    /** default sort order */
    private static final SortOrder defaultOrder = SortOrder.CAPITAL_ASC;
    /** the null language is the system, not a real one */
    private static final Language systemLanguage = null;
    /** app context */
    private Context appContext;
    /** shared preferences */
    private SharedPreferences preferences;
    /** order changed flag */
    private boolean orderChanged = false;
    /** show capital changed flag */
    private boolean showCapitalChanged = false;
    /** language setting changed flag */
    private boolean languageChanged = false;

    /**
     * These start at the defaults so that loadOrder in the constructor compares against
     * CAPITAL_ASC; a stored order equal to the default raises no flag.
     */
    private SortOrder order = defaultOrder;
    private boolean showCapital = true;
    private Language language = systemLanguage;

    private AppSettings(Context context) {
        // The application context is kept so the listener can later build a LocaleDataUpdater
        // without holding on to an activity.
        appContext = context.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        preferences = prefs;
        if (prefs != null) {
            prefs.registerOnSharedPreferenceChangeListener(this);
            // Get setting values
            loadOrder();
            // Flags raised while loading are cleared again at the end of this block, so a new
            // instance reports nothing as changed and only later listener events set them.
            showCapitalChanged = true;
            showCapital = prefs.getBoolean("pref_show_capital", true);
            languageChanged = true;
            // The stored token "SYSTEM" means following the device locale and maps to the null
            // language.
            String langid = prefs.getString("pref_lang", "SYSTEM");
            if (langid.equals("SYSTEM")) {
                language = systemLanguage;
            } else {
                language = Language.fromString(langid);
            }
            // set false to the changed flags
            orderChanged = false;
            showCapitalChanged = false;
            languageChanged = false;
        }
    }

    /**
     * Query or create an instance of the AppSettings object.
     * @param context Application context
     */
    public static AppSettings getInstance(Context context) {
        // The first caller's context fixes the preferences and the app context for the singleton;
        // contexts passed later are only checked for null.
        if (context == null)
            throw new NullPointerException();
        AppSettings s = sInstance;
        if (s == null) {
            synchronized (AppSettings.class) {
                if (s == null) {
                    s = new AppSettings(context);
                    sInstance = s;
                }
            }
        }
        return s;
    }

    /**
     * Identity comparison with null, true when the language follows the system locale.
     */
    public final boolean isSystemLanguage() {
        return language == systemLanguage;
    }

    private void loadOrder() {
        // The stored name is parsed with SortOrder.valueOf, falling back to the default's name
        // when the key is absent; a string that names no constant makes valueOf throw
        // IllegalArgumentException.
        SortOrder currentOrder = SortOrder.valueOf(preferences.getString("pref_order",
                defaultOrder.toString()));
        // The flag is raised only on a real difference, e.g. stored CAPITAL_ASC against a cached
        // CAPITAL_ASC leaves it false.
        if (!order.equals(currentOrder)) {
            orderChanged = true;
            order = currentOrder;
        }
    }

    /**
     * Read-and-clear: a change is reported as true once, and a second call returns false until the
     * listener raises the flag again; the next two methods follow the same pattern.
     */
    public final boolean consumeOrderChanged() {
        boolean result = orderChanged;
        orderChanged = false;
        return result;
    }

    public final boolean consumeShowCapitalChanged() {
        boolean result = showCapitalChanged;
        showCapitalChanged = false;
        return result;
    }

    public final boolean consumeLanguageChanged() {
        boolean result = languageChanged;
        languageChanged = false;
        return result;
    }

    public final SortOrder getOrder() {
        return order;
    }

    public final boolean isShowCapital() {
        return showCapital;
    }

    public final Language getLanguage() {
        Language useLanguage;
        if (language != systemLanguage) {
            useLanguage = language; // not null
        } else {
            // The system choice is resolved at call time, so a device locale change alters the
            // result without any preference event.
            Locale systemLocale = Locale.getDefault();
            String systemSimpleLang = systemLocale.getLanguage();
            // The country is checked first so Brazilian Portuguese gets "pt_br"; any other locale
            // uses its bare language code, e.g. fr_FR gives fromString("fr").
            if (systemLocale.getCountry().equals("BR")) {
                useLanguage = Language.fromString("pt_br");
            } else {
                // use the language of the system locale
                useLanguage = Language.fromString(systemSimpleLang);
            }
        }
        return useLanguage;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these three keys are handled; other preference keys are ignored.
        if (key.equals("pref_order")) {
            loadOrder();
        } else if (key.equals("pref_show_capital")) {
            boolean currentValue = preferences.getBoolean("pref_show_capital", true);
            // The flag is raised only when the value actually toggles.
            if (showCapital != currentValue) {
                showCapitalChanged = true;
                showCapital = currentValue;
            }
        } else if (key.equals("pref_lang")) {
            // Every pref_lang event ends with a LocaleDataUpdater run, even when the resolved
            // language did not change.
            String langid = preferences.getString("pref_lang", "SYSTEM");
            Language currentLanguage;
            if (langid.equals("SYSTEM")) {
                currentLanguage = systemLanguage;
            } else {
                currentLanguage = Language.fromString(langid);
            }
            // The comparison allows for null: concrete to system passes the first test because
            // equals(null) is false, system to concrete passes the second, and system to system
            // changes nothing.
            if ((language != systemLanguage && !language.equals(currentLanguage))
                    || (language == systemLanguage && currentLanguage != systemLanguage)) {
                languageChanged = true;
                language = currentLanguage;
            }

            // Update locale
            new LocaleDataUpdater(appContext).refresh();
        }
    }

}

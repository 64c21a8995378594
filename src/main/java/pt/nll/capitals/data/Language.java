/*
 * Supported data languages, each deriving a lower-case code and column names from its constant
 * name; PT_BR, for example, gives pt_br, country_pt_br and capital_pt_br.
 */
package pt.nll.capitals.data;

import android.util.Log;

public enum Language {
    EN, PT, PT_BR, ES, FR, DE, NL, PL, RU;

    public final String code;
    public final String countryColumn;
    public final String capitalColumn;

    private Language() {
        code = this.name().toLowerCase();
        countryColumn = "country_" + code;
        capitalColumn = "capital_" + code;
    }

    /**
     * Case-insensitive lookup that falls back to EN for null or unknown names, and logs the
     * unknown ones.
     */
    public static Language fromString(final String language) {
        Language result = Language.EN;
        if (language != null) {
            try {
                result = Language.valueOf(language.toUpperCase());
            } catch (IllegalArgumentException iae) {
                Log.w("Language", "language " + language + " not found");
            }
        }
        return result;
    }

    /**
     * Copies this language's columns into the generic capital and country columns of every row.
     */
    public final String getUpdateStatement() {
        return new StringBuilder()
                .append("UPDATE capitals SET capital = ").append(capitalColumn).append(" , country = ").append(countryColumn).append(" ;")
                .toString();
    }
}

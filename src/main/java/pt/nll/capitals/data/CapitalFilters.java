/*
 * Holds the list's search text and continent filter, reports through its setters whether either
 * one actually changed, and turns them into an SQL selection with matching positional arguments.
 * getSelection and getSelectionArgs must be used as a pair, since both add their parts in the same
 * order: the search pair first, the continent last. As a Parcelable it writes the text and the
 * continent's ordinal, which CapitalFiltersCreator reads back in that order.
 */
package pt.nll.capitals.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

public class CapitalFilters implements Parcelable {

    // the filter to be applied to the capitals
    private String searchText;
    private Continent continent;

    public CapitalFilters() {
        this("", Continent.ALL);
    }

    public CapitalFilters(String searchText, Continent continent) {
        this.searchText = searchText;
        this.continent = continent;
    }

    private boolean hasContinent() {
        return !continent.equals(Continent.ALL);
    }

    public final boolean hasSearchText() {
        // Null text and empty text both count as no search, so neither one adds a clause or
        // arguments.
        return !(searchText == null || searchText.equals(""));
    }

    /**
     * Takes an ordinal into Continent.values(), so 1 selects ASIA. An out-of-range value is logged
     * and leaves the filter unchanged. Returns true only when the continent really changed.
     */
    public final boolean setContinent(int ordinal) {
        boolean changed;

        Continent[] continentFilterValues = Continent.values();
        if (ordinal < 0 || ordinal >= continentFilterValues.length) {
            Log.e("CapitalFilters", "ContinentFilter value is invalid " + ordinal);
            changed = false;
        } else {
            Continent cs = continentFilterValues[ordinal];
            if (cs == null) cs = Continent.ALL;

            changed = !cs.equals(continent);
            if (changed)
                continent = cs;
        }

        return changed;
    }

    public final boolean setSearchText(String text) {
        boolean unchanged;

        // Null-aware equality: null to null is no change, and any pairing of null with non-null is
        // a change.
        if(searchText != null)
            unchanged = searchText.equals(text);
        else 
            unchanged = text == null;

        if (!unchanged)
            searchText = text;

        return !unchanged;
    }

    /**
     * Returns the searchText
     *
     * @return the searchText
     */
    public final String getSearchText() {
        return searchText;
    }

    /**
     * With text par and EUROPE this yields (country LIKE ? OR capital LIKE ?) AND continent = ?,
     * and with neither filter it returns an empty string.
     */
    public final String getSelection() {
        String sqlWhere = "";
        boolean has_search_text = this.hasSearchText();
        boolean has_continent = this.hasContinent();
        if(has_search_text)
                sqlWhere+="(country LIKE ? OR capital LIKE ?)";
        if(has_search_text && has_continent)
                sqlWhere+=" AND ";
        if(has_continent)
                sqlWhere+= continent.getSelectionClause();
        return sqlWhere;
     }

    public final String[] getSelectionArgs() {
        // Sized for the most any filter combination needs: two search patterns plus one continent.
        String[] args = new String[3];
        int count = 0;

        if (this.hasSearchText()) {
            // Wrapping the text in % makes LIKE match it anywhere, so par matches Paraguay and
            // also Paris.
            args[0] = "%" + this.searchText + "%";
            args[1] = "%" + this.searchText + "%";
            count = 2;
        }

        // The continent lands at index 2 after a search pair, or at index 0 alone, which matches
        // its placeholder position in getSelection.
        if (this.hasContinent()) {
            args[count] = this.continent.getDisplayName();
            count++;
        }

        // Trims the array to the count entries that were filled, so no null arguments are passed
        // to the query.
        return Arrays.copyOf(args, count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these two writes must match the reads in CapitalFiltersCreator.
        parcel.writeString(this.searchText);
        parcel.writeInt(this.continent.ordinal());
    }
    public static final Parcelable.Creator CREATOR = new CapitalFiltersCreator();
}

/*
 * Rebuilds a CapitalFilters from a parcel by reading the search text and then the continent
 * ordinal, the same order in which writeToParcel writes them.
 */
package pt.nll.capitals.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CapitalFiltersCreator implements Parcelable.Creator {
	CapitalFiltersCreator() {
	}

	public final Object createFromParcel(Parcel parcel) {

            String searchText = parcel.readString();
            int continentOrdinal = parcel.readInt();            
            Continent continentLocal = Continent.values()[continentOrdinal];
            return new CapitalFilters(searchText,continentLocal);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CapitalFilters[size];
	}
}

/*
 * Continent filter values. ALL means no filter: it gives an empty clause and a null display name.
 * Every other value adds a continent = ? clause, bound to its display name.
 */
package pt.nll.capitals.data;

public enum Continent {
	ALL(null),
	ASIA("Asia"),
	AMERICAS("Americas"),
	AFRICA("Africa"),
	EUROPE("Europe"),
	OCEANIA("Oceania");

	private String displayName;

	private Continent(String displayName) {
		this.displayName = displayName;
	}

	public final String getSelectionClause() {
		String str;
		if (equals(ALL)) {
			str = "";
		} else {
			str = "continent = ?";
		}
		return str;
	}

	public final String getDisplayName() {
		return displayName;
	}
}

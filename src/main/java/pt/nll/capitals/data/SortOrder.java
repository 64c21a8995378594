/*
 * Sort choices, each carrying an SQL ordering term. DEFAULT matches CAPITAL_ASC, and RANDOM()
 * orders the rows randomly on every query.
 */
package pt.nll.capitals.data;

public enum SortOrder {
    DEFAULT("capital ASC"),
    CAPITAL_ASC("capital ASC"),
    CAPITAL_DESC("capital DESC"),
    COUNTRY_ASC("country ASC"),
    COUNTRY_DESC("country DESC"),
    RANDOM("RANDOM()");
	
    private SortOrder(String clause) {
		this.clause = clause;
	}
	private String clause;
	public final String getClause() {
		return clause;
	}
}

package pt.nll.capitals.data;

/**
 * Per-query table and selection settings filled in by CapitalsProvider.query.
 */
final class QueryParams {
	// for the where clause
    public String selection;
    public String defaultOrder;
    public String queryTable;
    public String table;
}

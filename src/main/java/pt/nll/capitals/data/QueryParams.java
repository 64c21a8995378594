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
    private QueryParams(){}

    /**
     * The byte is ignored. It only gives this package-visible constructor a signature separate
     * from the private one.
     */
    QueryParams(byte unused) {
        this();
    }
}

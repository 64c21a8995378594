/*
 * Read-only content provider over the capitals table kept by LocaleDataUpdater. Only query works;
 * insert, update and delete throw. The whole-table URI and the single-row URI with a numeric id
 * read the same table, with the id becoming an extra _id condition. Results are sorted by capital
 * unless the caller gives a sort order, and each cursor is registered for change notifications on
 * the URI it was queried with.
 */
package pt.nll.capitals.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class CapitalsProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private LocaleDataUpdater dbHelper;
	
	static {
		// Code 0 is the whole table and code 1 a single row. The # wildcard matches only numeric
		// segments, so the id later put into the selection is digits.
		URI_MATCHER.addURI("pt.nll.capitals.provider", "capitals", 0);	
		URI_MATCHER.addURI("pt.nll.capitals.provider", "capitals/#", 1);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case 0:
			return "vnd.android.cursor.dir/capitals";
		case 1:
			return "vnd.android.cursor.item/capitals";
		default:
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		dbHelper = new LocaleDataUpdater(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// An optional QUERY_GROUP_BY URI parameter is passed straight to the query's GROUP BY.
		// When it is absent it is null, and no grouping occurs.
		String groupBy = uri.getQueryParameter("QUERY_GROUP_BY");
		QueryParams queryparams = new QueryParams();
		int match = URI_MATCHER.match(uri);
		switch (match) {
		default:
			throw new IllegalArgumentException(
					"The uri '" + uri + "' is not supported by this ContentProvider");
		case 0:
		case 1:
			queryparams.queryTable = "capitals";
			queryparams.table = "capitals";
			queryparams.defaultOrder = "capital";
			String id;
			switch (match) {
			case 1:
				id = uri.getLastPathSegment();
				break;
			default:
				id = null;
			}
			// For capitals/5 with selection continent = ? the result is _id=5 and (continent = ?).
			// The parentheses keep an OR in the caller's selection from bypassing the id check.
			if (id != null) {
				if (selection != null)
					queryparams.selection = "_id=" + id + " and (" + selection + ")";
				else
					queryparams.selection = "_id=" + id;
			} else {
				queryparams.selection = selection;
			}
		}
		// Each query opens the database through the helper, which creates or upgrades the table on
		// first use.
		Cursor cursor = dbHelper
				.getReadableDatabase()
				.query(queryparams.queryTable,
						projection,
						queryparams.selection,
						selectionArgs,
						groupBy,
						null,
						sortOrder == null ? queryparams.defaultOrder: sortOrder);
		// Ties the cursor to the requested URI, so a change notified on that URI reaches the
		// cursor's observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}

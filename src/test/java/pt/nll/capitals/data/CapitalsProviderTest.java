/*
 * Robolectric tests of the capitals content provider and of the CapitalFilters selection builder.
 * start() runs before each test and fetches the application's ContentResolver. The provider tests
 * check the full listing, a single row fetched by an id appended to the content URI, both MIME
 * types, that every write call throws, and that an unmatched path is refused. The filter test
 * checks that the SQL selection string and its positional arguments stay in step as the search
 * text and the continent change.
 */
package pt.nll.capitals.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.nll.capitals.Apps;

@RunWith(RobolectricTestRunner.class)
public class CapitalsProviderTest {
    private ContentResolver resolver;

    @Before
    public void start() throws Exception {
        Apps.resetSettings();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void answersCapitalsAndOneCapitalAndRefusesWrites() {
        Cursor all = resolver.query(CapitalsContract.CONTENT_URI, null, null, null, null);
        assertEquals(196, all.getCount());
        all.moveToFirst();
        assertEquals("Abu Dhabi", all.getString(all.getColumnIndex("capital")));
        // The id is read from the first row rather than hard-coded, so the item URI built below
        // points at whichever row the listing returned first.
        long id = all.getLong(all.getColumnIndex("_id"));
        all.close();

        Uri one = Uri.withAppendedPath(CapitalsContract.CONTENT_URI, String.valueOf(id));
        Cursor row = resolver.query(one, new String[] {"country", "iso_a3", "fips10", "continent"},
                null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getCount());
        assertEquals("United Arab Emirates|ARE|AE|Asia", row.getString(0) + "|" + row.getString(1)
                + "|" + row.getString(2) + "|" + row.getString(3));
        row.close();
        // A selection on an item URI is expected to narrow that one row further. The row is in
        // Asia, so asking for Europe must give an empty cursor rather than an error.
        Cursor none = resolver.query(one, null, "continent = ?", new String[] {"Europe"}, null);
        assertEquals(0, none.getCount());
        none.close();

        assertEquals("vnd.android.cursor.dir/capitals", resolver.getType(CapitalsContract.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/capitals", resolver.getType(one));
        // Each write must throw UnsupportedOperationException, and reaching fail() means the
        // provider accepted it.
        try {
            resolver.insert(CapitalsContract.CONTENT_URI, new ContentValues());
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            resolver.update(one, new ContentValues(), null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            resolver.delete(one, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriIsRefused() {
        // The authority is the provider's, but the path is not one it matches, so the query is
        // expected to throw IllegalArgumentException.
        resolver.query(Uri.parse("content://pt.nll.capitals.provider/countries"), null, null, null, null);
    }

    @Test
    public void filtersBuildTheSelectionAndItsArguments() {
        CapitalFilters filters = new CapitalFilters();
        assertEquals("", filters.getSelection());
        assertEquals(0, filters.getSelectionArgs().length);

        // The setters return true only when the value changes, so a second "par" returns false.
        assertTrue(filters.setSearchText("par"));
        assertFalse(filters.setSearchText("par"));
        assertEquals("(country LIKE ? OR capital LIKE ?)", filters.getSelection());
        // The text is wrapped in % on both sides and bound once for each LIKE column, giving two
        // equal arguments for the two placeholders.
        assertArrayEquals(new String[] {"%par%", "%par%"}, filters.getSelectionArgs());

        assertTrue(filters.setContinent(Continent.EUROPE.ordinal()));
        // The continent clause is joined with AND after the search clause. Its argument is the
        // text Europe, not the ordinal passed in.
        assertEquals("(country LIKE ? OR capital LIKE ?) AND continent = ?", filters.getSelection());
        assertArrayEquals(new String[] {"%par%", "%par%", "Europe"}, filters.getSelectionArgs());

        // A null search clears that clause, leaving only the continent clause with no leading AND.
        assertTrue(filters.setSearchText(null));
        assertEquals("continent = ?", filters.getSelection());
        assertArrayEquals(new String[] {"Europe"}, filters.getSelectionArgs());

        // values().length is one past the last index. It and -1 are both refused with false, and
        // the Europe filter stays in place.
        assertFalse(filters.setContinent(Continent.values().length));
        assertFalse(filters.setContinent(-1));
        assertArrayEquals(new String[] {"Europe"}, filters.getSelectionArgs());
    }
}

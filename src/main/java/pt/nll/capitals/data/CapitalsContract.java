/*
 * Holds the content URI of the capitals table served by CapitalsProvider, plus the BaseColumns
 * names.
 */
package pt.nll.capitals.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CapitalsContract implements BaseColumns {   
	
	public static final Uri CONTENT_URI = Uri.parse("content://pt.nll.capitals.provider/capitals");
	
}

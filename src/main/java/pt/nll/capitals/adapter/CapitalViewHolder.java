/*
 * Holds the four child views of a capital list item, looked up once and kept in the item's tag by
 * CapitalCursorAdapter; a view missing from the inflated layout is left null.
 */
package pt.nll.capitals.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pt.nll.capitals.R;

final class CapitalViewHolder {
    /** The position text view */
    final TextView positionView;
    /** Capital text view */
    final TextView capitalView;
    /** Country text view */
    final TextView countryView;
    /** flag image view */
    final ImageView flagView;

    CapitalViewHolder(View v) {
        positionView = (TextView) v.findViewById(R.id.positionTextView);
        capitalView = (TextView) v.findViewById(R.id.capitalTextView);
        countryView = (TextView) v.findViewById(R.id.countryTextView);
        flagView = (ImageView) v.findViewById(R.id.flagImageView);
    }
}

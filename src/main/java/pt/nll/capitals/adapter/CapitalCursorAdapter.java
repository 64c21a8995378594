/*
 * Binds capital rows from a cursor to list items and switches between two item layouts depending
 * on whether the capital name is shown. The adapter starts without a cursor, which is supplied
 * later through the base class. getView reuses a recycled view only when its id matches the
 * current layout's root id, so a view from the old layout is never rebound after setShowCapital.
 * bindView fills views cached in a CapitalViewHolder and loads flag images from assets by ISO
 * code.
 */
package pt.nll.capitals.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import pt.nll.capitals.AppSettings;
import pt.nll.capitals.R;

/**
 * Capital cursor adapter
 * 
 */
public class CapitalCursorAdapter extends SimpleCursorAdapter {
	/** TAG for the class */
    private static final String TAG = CapitalCursorAdapter.class.getSimpleName();

    /**
     * The base class resolves these names to the mFrom indexes; bindView relies on this order: 0
     * is the capital, 1 the country, 2 the ISO code.
     */
    private static final String[] FROM_COLUMNS = new String[] {
            "capital", "country", "iso_a2" };

    private Context context;
    private int itemLayoutId;

    public CapitalCursorAdapter(Context context) {
        // The target view ids are null because bindView is overridden and fills the views itself.
        super(context, R.layout.fragment_capital_list, null, FROM_COLUMNS, null,
                FLAG_REGISTER_CONTENT_OBSERVER);

        this.context = context;
        // Check the preferences to see if show the capital or not
        setShowCapital(AppSettings.getInstance(context).isShowCapital());
    }

    /**
     * Change the list item to show or not the capital name with the country
     * name in the list
     * @param showFlag true to show the capital name
     */
    public final void setShowCapital(boolean showFlag) {
        // itemLayoutId is the root view id of the chosen layout; getView compares
        // convertView.getId() with it to decide whether a view can be reused.
        itemLayoutId = showFlag ? R.id.list_item_layout1 : R.id.list_item_layout2;
        setViewResource(showFlag ? R.layout.fragment_capital_list : R.layout.fragment_capital_list_2);
        // Invalidating makes the list drop its current item views so they are rebuilt with the new
        // layout.
        notifyDataSetInvalidated();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The position shown starts at 1: cursor position 0 shows "1".
        int position = cursor.getPosition() + 1;
        CapitalViewHolder holder = (CapitalViewHolder) view.getTag();
        // The holder is cached in the view's tag, so findViewById runs once per inflated view.
        if (holder == null) {
            holder = new CapitalViewHolder(view);
            view.setTag(holder);
        }

        holder.positionView.setText(String.valueOf(position));
        // capitalView is null in the layout without the capital name, so that layout skips it.
        if (holder.capitalView != null) {
            holder.capitalView.setText(cursor.getString(mFrom[0]));
        }
        holder.countryView.setText(cursor.getString(mFrom[1]));
        // the flag image is looked up by the country ISO code
        setViewImage(holder.flagView, cursor.getString(mFrom[2]));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // These are the same preconditions the base adapter's getView checks: a valid cursor that
        // can reach the position.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        // A recycled view from the other layout has a different root id, so a new view is inflated
        // instead.
        if (convertView == null || convertView.getId() != itemLayoutId) {
            v = newView(context, mCursor, parent);
        } else {
            v = convertView;
        }

        bindView(v, context, mCursor);
        return v;
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // Only image views tagged "FLAG" are loaded from assets; e.g. value "PT" opens
        // "www/flags/PT.png".
        if (((String) v.getTag()).equals("FLAG")) {
            final String uri = "www/flags/" + value + ".png";
            try (InputStream stream = context.getAssets().open(uri)) {
                Drawable d = Drawable.createFromStream(stream, null);
                v.setImageDrawable(d);
            } catch (IOException ex) {
                // On failure the error is logged and a long toast is shown; the view keeps
                // whatever image it had.
                Log.e(TAG, "Error loading capital image");
                Toast.makeText(context, "Fail to load image", Toast.LENGTH_LONG).show();
            }
        } else {
            Log.e(TAG, "Unknown image view tag");
            // Other views that handle images are handled by the parent class
            super.setViewImage(v, value);
        }
    }
}

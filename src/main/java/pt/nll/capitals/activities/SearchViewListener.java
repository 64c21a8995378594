/*
 * Expand listener for the capital list's search menu item. Collapsing clears the list fragment's
 * filter text, and expanding adds nothing. Both return true, so the item does expand and collapse.
 */
package pt.nll.capitals.activities;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class SearchViewListener implements
        MenuItemCompat.OnActionExpandListener {
    final CapitalListActivity activity;

    SearchViewListener(CapitalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        activity.getListFragment().setFilterText(null);
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }
}

/*
 * Callback contract for clicks and long clicks on menu items.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.e;

public interface MenuItemListener {
    void onMenuItemClick(e menu, MenuItem item);

    void onMenuItemLongClick(e menu, MenuItem item);
}

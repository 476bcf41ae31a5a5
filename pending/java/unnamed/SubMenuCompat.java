/*
 * A marker interface that combines CompatMenu with Android's SubMenu and adds no members of its
 * own.
 */
package unnamed;

import android.view.SubMenu;

public interface SubMenuCompat extends CompatMenu, SubMenu {
}

/*
 * Callback interface notified when a view is attached to or detached from a window.
 */
package unnamed;

import android.view.View;

public interface ViewAttachListener extends ViewCallback {

    void onViewAttached(View v);

    void onViewDetached(View v);
}

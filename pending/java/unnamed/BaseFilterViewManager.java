/*
 * Adapts a view manager to ViewManagerDelegate2 without adding property handling: setProperty
 * passes every call straight to the superclass.
 */
package unnamed;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;

public class BaseFilterViewManager<T extends View, U extends BaseViewManager<T, ? extends SvgShadowNode>>
        extends ViewManagerDelegate2<T, U> {
    public BaseFilterViewManager(U filterPrimitiveViewManager) {
        super(filterPrimitiveViewManager);
    }

    @Override
    public void setProperty(T view, String propName, Object value) {
        super.setProperty(view, propName, value);
    }
}

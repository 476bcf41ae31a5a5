/*
 * Routes filter-primitive properties by name to the typed setters on mViewManager and hands every
 * other name to the superclass.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.uimanager.BaseViewManager;

public class FilterPrimitiveViewManager<T extends View, U extends BaseViewManager<T, ? extends SvgShadowNode> & FilterPrimitiveProps<T>> extends ViewManagerDelegate2<T, U> {
  public FilterPrimitiveViewManager(U filterPrimitiveViewManager) {
    super(filterPrimitiveViewManager);
  }

  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      case "floodColor":
        // Geometry and flood color values are wrapped in DynamicFromObject, so these setters
        // receive the raw value whatever its type.
        mViewManager.setFloodColor(view, new DynamicFromObject(value));
        break;
      case "x":
        mViewManager.setX(view, new DynamicFromObject(value));
        break;
      case "y":
        mViewManager.setY(view, new DynamicFromObject(value));
        break;
      case "width":
        mViewManager.setWidth(view, new DynamicFromObject(value));
        break;
      case "height":
        mViewManager.setHeight(view, new DynamicFromObject(value));
        break;
      case "result":
        // The value must be a String or null, or the cast throws.
        mViewManager.setResult(view, value == null ? null : (String) value);
        break;
      case "floodOpacity":
        // A null opacity becomes 1; any other value must be a Double, or the cast throws
        // ClassCastException.
        mViewManager.setFloodOpacity(view, value == null ? 1 : ((Double) value).floatValue());
        break;
      default:
        super.setProperty(view, propName, value);
        break;
    }
  }
}

/*
 * Routes React Native SVG props by name to the typed setters of the wrapped view manager,
 * converting each raw bridge value first. Scalar props unwrap from Double or String with a default
 * applied when the value is null, length-like and paint props are wrapped as DynamicFromObject so
 * the setter can inspect the runtime type, and any name not listed falls through to the base
 * delegate.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;

/**
 * U must be both a BaseViewManager for T and an SvgPropSetter for T, which lets the switch call
 * the setter methods through the viewManager field held by the superclass.
 */
public class SvgViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends SvgShadowNode> &
        SvgPropSetter<T>> extends BaseManagerDelegate<T, U> {

    public SvgViewManagerDelegate(U viewManager) {
        super(viewManager);
    }
    @Override
    public void setProperty(T view, String propName, Object value) {
        switch (propName) {
            case "responsible": {
                // A null value resets to false; a non-null value must be a Boolean or the cast
                // throws ClassCastException.
                viewManager.setResponsible(view, value == null ? false : (boolean) value);
                break;
            }
            case "display":
                viewManager.setDisplay(view, value != null ? (String) value : null);
                break;
            case "pointerEvents":
                viewManager.setPointerEvents(view, value != null ? (String) value : null);
                break;
            case "markerStart":
                viewManager.setMarkerStart(view, value != null ? (String) value : null);
                break;
            case "markerMid":
                viewManager.setMarkerMid(view, value != null ? (String) value : null);
                break;
            case "markerEnd":
                viewManager.setMarkerEnd(view, value != null ? (String) value : null);
                break;
            case "clipRule":
                // Numeric props arrive over the bridge as Double and are truncated with intValue,
                // so 1.0 gives 1; a null clipRule becomes 0, while a null fillRule below becomes
                // 1.
                viewManager.setClipRule(view, value != null ? ((Double) value).intValue() : 0);
                break;
            case "fillRule":
                viewManager.setFillRule(view, value != null ? ((Double) value).intValue() : 1);
                break;
            case "mask":
                viewManager.setMask(view, value != null ? (String) value : null);
                break;
            case "clipPath":
                viewManager.setClipPath(view, value != null ? (String) value : null);
                break;
            case "fillOpacity":
                // Opacity-style props default to 1.0f when null, so a cleared prop renders fully
                // opaque, while strokeDashoffset and strokeMiterlimit default to 0f.
                viewManager.setFillOpacity(view, value != null ? ((Double) value).floatValue() : 1.0f);
                break;
            case "x1":
                // Coordinates are passed wrapped without unpacking, even when null, leaving number
                // versus string handling to the setter.
                viewManager.setX1(view, new DynamicFromObject(value));
                break;
            case "y1":
                viewManager.setY1(view, new DynamicFromObject(value));
                break;
            case "x2":
                viewManager.setX2(view, new DynamicFromObject(value));
                break;
            case "y2":
                viewManager.setY2(view, new DynamicFromObject(value));
                break;
            case "opacity":
                viewManager.setOpacity(view, value != null ? ((Double) value).floatValue() : 1.0f);
                break;
            case "matrix":
                // matrix and propList are cast directly with no null default, so a null value
                // reaches the setter unchanged.
                viewManager.setMatrix(view, (ReadableArray) value);
                break;
            case "filter":
                viewManager.setFilter(view, value != null ? (String) value : null);
                break;
            case "strokeDasharray":
                viewManager.setStrokeDasharray(view, new DynamicFromObject(value));
                break;
            case "strokeDashoffset":
                viewManager.setStrokeDashoffset(view, value != null ? ((Double) value).floatValue() : 0f);
                break;
            case "strokeLinecap":
                viewManager.setStrokeLinecap(view, value != null ? ((Double) value).intValue() : 0);
                break;
            case "vectorEffect":
                viewManager.setVectorEffect(view, value != null ? ((Double) value).intValue() : 0);
                break;
            case "strokeLinejoin":
                viewManager.setStrokeLinejoin(view, value != null ? ((Double) value).intValue() : 0);
                break;
            case "strokeMiterlimit":
                viewManager.setStrokeMiterlimit(view, value != null ? ((Double) value).floatValue() : 0f);
                break;
            case "strokeOpacity":
                viewManager.setStrokeOpacity(view, value != null ? ((Double) value).floatValue() : 1.0f);
                break;
            case "strokeWidth":
                viewManager.setStrokeWidth(view, new DynamicFromObject(value));
                break;
            case "color":
                // ColorPropConverter needs the view's Context to resolve the raw value into a
                // color integer.
                viewManager.setColor(view, ColorPropConverter.getColor(value, view.getContext()));
                break;
            case "fill":
                viewManager.setFill(view, new DynamicFromObject(value));
                break;
            case "stroke":
                viewManager.setStroke(view, new DynamicFromObject(value));
                break;
            case "name":
                viewManager.setName(view, value != null ? (String) value : null);
                break;
            case "propList":
                viewManager.setPropList(view, (ReadableArray) value);
                break;
            // Any other prop name is handed to the superclass delegate.
            default:
                super.setProperty(view, propName, value);
        }
    }
}

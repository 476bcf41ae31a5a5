/*
 * Declares one setter per shape property, each taking the target view of type T plus a raw value
 * from the React Native bridge, so one implementation can serve many views. Values such as fill,
 * stroke, stroke width, dash array and the cx, cy and r geometry arrive as Dynamic; propList and
 * the matrix as ReadableArray; rules, caps, joins and vector effect as int; mask, clip path,
 * markers, filter, display and pointer events as String.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;

public interface ShapePropertySetter<T extends View> {
    void setName(T view, String name);
    void setPropList(T view, ReadableArray propList);
    void setFill(T view, Dynamic fill);
    void setFillOpacity(T view, float opacity);
    void setFillRule(T view, int fillRule);
    void setStroke(T view, Dynamic stroke);
    void setStrokeOpacity(T view, float strokeOpacity);
    void setStrokeWidth(T view, Dynamic strokeWidth);
    void setStrokeLinecap(T view, int strokeLinecap);
    void setStrokeLinejoin(T view, int strokeLinejoin);
    void setStrokeDasharray(T view, Dynamic strokeDasharray);
    void setStrokeDashoffset(T view, float strokeDashoffset);
    void setStrokeMiterlimit(T view, float strokeMiterlimit);
    void setVectorEffect(T view, int vectorEffect);
    void setClipRule(T view, int clipRule);
    void setCx(T shape, Dynamic x);
    void setCy(T shape, Dynamic y);
    void setR(T shape, Dynamic r);
    void setMatrix(T view, ReadableArray matrixArray);
    void setDisplay(T view, String display);
    void setMask(T view, String mask);
    void setMarkerStart(T view, String markerStart);
    void setMarkerMid(T view, String markerMid);
    void setMarkerEnd(T view, String markerEnd);
    void setClipPath(T view, String clipPath);
    void setFilter(T view, String filter);
    /**
     * setColor takes a boxed Integer, so unlike the primitive parameters it can receive null.
     */
    void setColor(T view, Integer color);
    void setResponsible(T view, boolean responsible);
    void setPointerEvents(T view, String pointerEvents);
}

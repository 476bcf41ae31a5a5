/*
 * Stores a spacing value for each LogicalEdge and turns them into physical left, top, right and
 * bottom values for a given layout direction. Callers fill the array through setEdge, and a null
 * value clears an edge. getPaddingRect then walks a fallback chain for each side: it tries the
 * most specific logical edge first, then broader edges, then ALL, and finally 0.
 */
package unnamed

import android.content.Context
import android.graphics.RectF
import android.view.View
import com.facebook.react.uimanager.style.LogicalEdge
import com.facebook.react.uimanager.style.LogicalEdge.ALL
import com.facebook.react.uimanager.style.LogicalEdge.BLOCK
import com.facebook.react.uimanager.style.LogicalEdge.BLOCK_END
import com.facebook.react.uimanager.style.LogicalEdge.BLOCK_START
import com.facebook.react.uimanager.style.LogicalEdge.BOTTOM
import com.facebook.react.uimanager.style.LogicalEdge.END
import com.facebook.react.uimanager.style.LogicalEdge.HORIZONTAL
import com.facebook.react.uimanager.style.LogicalEdge.LEFT
import com.facebook.react.uimanager.style.LogicalEdge.RIGHT
import com.facebook.react.uimanager.style.LogicalEdge.START
import com.facebook.react.uimanager.style.LogicalEdge.TOP
import com.facebook.react.uimanager.style.LogicalEdge.VERTICAL

class EdgeSpacing {
    /**
     * One slot per LogicalEdge, indexed by ordinal. Null means the edge is unset, which lets each
     * lookup fall through to broader edges.
     */
    @JvmField
    val edges: Array<Float?> = arrayOfNulls(LogicalEdge.values().size)

    /**
     * The RectF fields hold widths, not coordinates: each field is the padding for that side. Only
     * resolved LTR or RTL directions are accepted, and the context is read only on the RTL path.
     */
    fun getPaddingRect(
            layoutDirection: Int, context: Context):
            RectF {
        val result: RectF
        when (layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> {
                // Example: with only HORIZONTAL = 4 and ALL = 8 set, left and right resolve to 4
                // and top and bottom to 8. Setting START would replace the 4 on the left.
                result = RectF(
                        edges[START.ordinal] ?: edges[LEFT.ordinal] ?: edges[HORIZONTAL.ordinal]
                        ?: edges[ALL.ordinal] ?: 0f,
                        edges[BLOCK_START.ordinal] ?: edges[TOP.ordinal] ?: edges[BLOCK.ordinal]
                        ?: edges[VERTICAL.ordinal] ?: edges[ALL.ordinal] ?: 0f,
                        edges[END.ordinal] ?: edges[RIGHT.ordinal] ?: edges[HORIZONTAL.ordinal]
                        ?: edges[ALL.ordinal] ?: 0f,
                        edges[BLOCK_END.ordinal] ?: edges[BOTTOM.ordinal]
                        ?: edges[BLOCK.ordinal] ?: edges[VERTICAL.ordinal] ?: edges[ALL.ordinal] ?: 0f
                )
            }

            View.LAYOUT_DIRECTION_RTL -> {
                // This check only decides which physical edge backs START and END. When it is
                // true, left falls back END → RIGHT and right START → LEFT. Otherwise left uses
                // END → LEFT and right START → RIGHT. Top and bottom resolve the same way in every
                // branch.
                if (com.facebook.react.modules.i18nmanager.a.a_4.a().d(context)) {
                    result = RectF(
                            edges[END.ordinal] ?: edges[RIGHT.ordinal]
                            ?: edges[HORIZONTAL.ordinal] ?: edges[ALL.ordinal] ?: 0f,
                            edges[BLOCK_START.ordinal] ?: edges[TOP.ordinal] ?: edges[BLOCK.ordinal]
                            ?: edges[VERTICAL.ordinal] ?: edges[ALL.ordinal] ?: 0f,
                            edges[START.ordinal] ?: edges[LEFT.ordinal] ?: edges[HORIZONTAL.ordinal]
                            ?: edges[ALL.ordinal] ?: 0f,
                            edges[BLOCK_END.ordinal] ?: edges[BOTTOM.ordinal]
                            ?: edges[BLOCK.ordinal] ?: edges[VERTICAL.ordinal] ?: edges[ALL.ordinal] ?: 0f
                    )
                } else {
                    result = RectF(
                            edges[END.ordinal] ?: edges[LEFT.ordinal] ?: edges[HORIZONTAL.ordinal]
                            ?: edges[ALL.ordinal] ?: 0f,
                            edges[BLOCK_START.ordinal] ?: edges[TOP.ordinal] ?: edges[BLOCK.ordinal]
                            ?: edges[VERTICAL.ordinal] ?: edges[ALL.ordinal] ?: 0f,
                            edges[START.ordinal] ?: edges[RIGHT.ordinal]
                            ?: edges[HORIZONTAL.ordinal] ?: edges[ALL.ordinal] ?: 0f,
                            edges[BLOCK_END.ordinal] ?: edges[BOTTOM.ordinal]
                            ?: edges[BLOCK.ordinal] ?: edges[VERTICAL.ordinal] ?: edges[ALL.ordinal] ?: 0f
                    )
                }
            }

            else -> throw IllegalArgumentException("Expected resolved layout direction")
        }
        return result
    }

    fun setEdge(edge: LogicalEdge, width: Float?) {
        edges[edge.ordinal] = width
    }
}

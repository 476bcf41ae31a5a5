/*
 * Every obtain returns the same RecycledViewPool instance, created once with the object, so the
 * lists given it share their recycled views.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * One pool of recycled rows shared by the home feed lists, whose rows are of the same kinds, so a
 * page that comes into view reuses the rows another page made.
 */
object SharedViewPool {

    private val pool = RecyclerView.RecycledViewPool()

    @JvmStatic
    fun obtain(): RecyclerView.RecycledViewPool = pool
}

/*
 * Tracks whether a fragment is truly visible and pushes changes down through nested fragments.
 * Resume and pause, hidden changes, visible hints, view attach and detach, and attach and destroy
 * all go through updateVisibility. That method combines the parent's state (or, for a root, its
 * own resume state) with isVisible() and the visible hint. When the result changes, isVisibleNow
 * is updated and dispatchVisibility notifies child listeners; child fragments registered in
 * onAttach then run their own updateVisibility in turn.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

/**
 * 带有可见性切换的Fragment
 */
abstract class VisibilityAwareFragment() : Fragment(), View.OnAttachStateChangeListener,
    VisibilityListener {

    /**
     * Set in onAttach only when the parent fragment is also this type, and cleared at the end of
     * onDestroy.
     */
    private var visibilityParent: VisibilityAwareFragment? = null
    var isVisibleNow: Boolean = false
        private set
    /**
     * Set by onResume and onPause; it is read only when there is no visibility parent.
     */
    private var userVisible: Boolean = false
    private val childListeners = mutableListOf<VisibilityListener>()

    // 跟随视图的 attach/detach 更新可见性
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            updateVisibility(true)
        }

        override fun onViewDetachedFromWindow(v: View) {
            updateVisibility(false)
        }
    }

    /**
     * Starts true, so a fragment that never gets setUserVisibleHint is not held invisible.
     */
    private var isVisibleToUser = true

    fun setUserVisible(visible: Boolean) {
        this.userVisible = visible
        updateVisibility(visible)
    }

    /**
     * 将可见性变更分发给子监听器
     *
     * @param visible 可见性
     */
    open fun dispatchVisibility(visible: Boolean) {
        for (listener in childListeners) {
            listener.onVisibilityChanged(visible)
        }
    }

    fun removeChild(listener: VisibilityListener) {
        childListeners.remove(listener)
    }

    fun addChild(listener: VisibilityListener) {
        childListeners.add(listener)
    }

    override fun onDestroy() {
        val parent = visibilityParent
        parent?.removeChild(this)
        val view = view
        if (view != null) {
            view.removeOnAttachStateChangeListener(attachListener)
        }
        super.onDestroy()
        // Runs after removal from the parent. isVisible() is false by now, so a fragment that was
        // visible computes z false and sends false to its children.
        updateVisibility(false)
        this.visibilityParent = null
    }

    override fun onPause() {
        super.onPause()
        setUserVisible(false)
    }

    override fun onResume() {
        super.onResume()
        setUserVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnAttachStateChangeListener(attachListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other parent type leaves this fragment as a root driven by userVisible. A root gets
        // no visibility until it resumes: here userVisible is still false, so z is false and
        // nothing is dispatched.
        val parent = parentFragment as? VisibilityAwareFragment
        if (parent != null) {
            this.visibilityParent = parent
            parent.addChild(this)
        }
        updateVisibility(true)
    }

    override fun onDestroyView() {
        view?.removeOnAttachStateChangeListener(attachListener)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility(!hidden)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        updateVisibility(visible)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        updateVisibility(isVisibleToUser)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewAttachedToWindow(v: View) {
        updateVisibility(true)
    }

    override fun onViewDetachedFromWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        updateVisibility(false)
    }


    /**
     * The result comes from z, not from expected. E.g. a call with true under a parent whose
     * isVisibleNow is false yields z false, so the state stays unchanged and nothing is
     * dispatched.
     */
    fun updateVisibility(expected: Boolean) {

        // Skips all work when the request already matches the current state, e.g. a false request
        // while already invisible.
        if (expected == isVisibleNow) {
            return
        }

        val parent = this.visibilityParent
        val parentVisible = if (parent == null) {
            this.userVisible
        } else {
            parent.isVisibleNow
        }
        val visible = super.isVisible()
        val isVisibleToUser = this.isVisibleToUser
        val z = parentVisible && visible && isVisibleToUser
        val view = view

        // A request to become visible before the view has a window adds a one-shot listener that
        // retries on attach. That listener removes itself on attach or detach, while this call
        // still goes on to evaluate z.
        if (view?.windowToken == null && expected) {
            view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    updateVisibility(true)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                }

            })
        }

        // Children are notified only on a real change, so repeated events do not dispatch twice.
        if (z != isVisibleNow) {
            isVisibleNow = z
            dispatchVisibility(z)
        }
    }

}

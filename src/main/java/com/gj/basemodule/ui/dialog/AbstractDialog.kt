/*
 * A DialogFragment base class. It builds its content from createContentView() or, when that
 * returns null, from the layout in getLayoutId(). In onViewCreated it makes the window
 * transparent, applies the gravity, size and cancel hooks, then runs setUpViews, setUpListeners
 * and initData in that order. The destroyDialog flag, set through setDestroyDialog, dismisses the
 * dialog at once and also dismisses it when its view is later created. Views found by id are
 * cached until onDestroyView clears them, and showSafely shows the dialog only through a started
 * top FragmentActivity.
 */
package com.gj.basemodule.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.ActivityUtils

abstract class AbstractDialog : DialogFragment() {
    
    /**
     * Created lazily on the first findCachedView call and emptied, not nulled, in onDestroyView,
     * so no stale views from an old view tree are returned.
     */
    private var viewCache: HashMap<Int, View?>? = null
    
    /**
     * Read by isDestroyDialog and checked in onViewCreated, so a dialog marked destroyed before
     * its view exists is dismissed instead of being set up.
     */
    private var destroyDialog = false
    private var onDestroyListener: (() -> Unit)? = null

    // Fragment manager of the top activity, only while it is at least started
    private fun getTopFragmentManager(): FragmentManager? {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity is FragmentActivity) {
            if (topActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return topActivity.supportFragmentManager
            }
        }
        return null
    }
    protected open fun shouldCancel(): Boolean = isCancelable
    override fun dismiss() {
        try {
            // Dismisses only once the fragment is at least CREATED; dismissAllowingStateLoss also
            // works after the host state is saved, and any exception is printed rather than
            // thrown.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun isDestroyDialog(): Boolean = destroyDialog
    
    open fun createContentView(): View? = null
    
    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected open fun getGravity(): Int = Gravity.CENTER
    
    protected open fun getWindowWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT
    
    protected open fun getWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT
    
    protected open fun shouldCancelOnTouchOutside(): Boolean = true
    protected open fun configureWindow(window: Window) {}
    protected open fun setUpViews() {}
    protected open fun setUpListeners() {}
    
    protected open fun initData() {}
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-null view from createContentView wins, and the layout id is inflated only when it
        // returns null.
        return createContentView() ?: inflater.inflate(getLayoutId(), container, false)
    }
    override fun onDestroy() {
        super.onDestroy()
        onDestroyListener?.invoke()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
        // releaseViews runs first, so subclasses can still use cached views before the cache is
        // emptied.
        clearViewCache()
    }
    open fun clearViewCache() {
        viewCache?.clear()
    }
    
    protected open fun releaseViews() {}
    
    // Looks a view up by id once and keeps it until the view is destroyed
    open fun findCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[viewId]
        // A view id that was not found is stored as null, so it is looked up again on the next
        // call.
        if (cachedView == null) {
            val root = view ?: return null
            cachedView = root.findViewById(viewId)
            cache[viewId] = cachedView
        }
        return cachedView
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here skips the window setup and all three setup hooks.
        if (destroyDialog) {
            this.dismiss()
            return
        }
        // Both the window background and the decor view are made transparent, so only the inflated
        // layout is visible.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.attributes = window.attributes.apply {
                gravity = getGravity()
                width = getWindowWidth()
                height = getWindowHeight()
            }
            configureWindow(window)
        }
        dialog?.apply {
            setCancelable(shouldCancel())
            setCanceledOnTouchOutside(shouldCancelOnTouchOutside())
        }
        // With the default shouldCancel this sets isCancelable to its current value; an override
        // changes both the dialog and the fragment flag.
        isCancelable = shouldCancel()
        
        setUpViews()
        setUpListeners()
        initData()
    }
    
    fun safeShow(fragment: Fragment, tag: String? = null) {
        DialogShowHelper.showFragment(fragment, this, tag)
    }
    
    fun safeShow(fragmentActivity: FragmentActivity, tag: String? = null) {
        DialogShowHelper.showActivity(fragmentActivity, this, tag)
    }
    
    fun setDestroyDialog(destroy: Boolean) {
        destroyDialog = destroy
        // Passing false only clears the flag and does not show the dialog again.
        if (destroy) dismiss()
    }
    
    fun setOnDestroyListener(listener: () -> Unit) {
        onDestroyListener = listener
    }
    fun showWithManager(manager: FragmentManager) {
        // Uses the fragment's own tag property, which stays null until it has been added with a
        // tag.
        show(manager, tag)
    }
    fun showSafely(): Boolean {
        var success = false
        val manager = getTopFragmentManager()
        if (manager != null) {
            showWithManager(manager)
            success = true
        }
        // False when the top activity is not a FragmentActivity or is not yet started, and in that
        // case nothing is shown.
        return success
    }
}

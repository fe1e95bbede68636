/*
 * Picks the lifecycle and fragment manager from either a fragment (its child manager) or an
 * activity. Both go, with the dialog and tag, to one shared path that wraps them in a
 * DeferredShow.
 */
package com.gj.basemodule.ui.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Shows a dialog at once when its host is resumed, else when the host next resumes. */
object DialogShowHelper {
    fun showFragment(fragment: Fragment, dialog: AbstractDialog, tag: String?) =
        show(fragment.lifecycle, fragment.childFragmentManager, dialog, tag)

    fun showActivity(activity: FragmentActivity, dialog: AbstractDialog, tag: String?) =
        show(activity.lifecycle, activity.supportFragmentManager, dialog, tag)

    private fun show(lifecycle: Lifecycle, manager: FragmentManager, dialog: AbstractDialog, tag: String?) {
        // Wrapping first lets the immediate branch and the deferred branch make the same call.
        val deferredShow = DeferredShow(dialog, manager, tag)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            deferredShow()
            return
        }
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The observer removes itself before showing, so a later resume does not show
                    // the dialog a second time.
                    lifecycle.removeObserver(this)
                    deferredShow()
                }
            }
        })
    }
}

package com.gj.basemodule.ui.dialog

import androidx.fragment.app.FragmentManager

// Shows the dialog later unless it has been marked as destroyed meanwhile
internal class DeferredShow(
        private val dialog: AbstractDialog,
        private val fragmentManager: FragmentManager,
        private val tag: String?
) : () -> Unit {
    override fun invoke() {
        // Checked when run, so marking it destroyed after scheduling still cancels the show.
        if (!dialog.isDestroyDialog()) {
            dialog.show(fragmentManager, tag)
        }
    }
}

/*
 * A confirm dialog configured through its Builder, which stores the message, gravity, positive
 * text and both listeners on a new instance, together with the activity to show it in. setUpViews
 * and setUpListeners copy those values into the layout, and show hands the stored activity to
 * safeShow.
 */
package com.gj.basemodule.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yuebankld.jyg2024.R

/** A message with a positive and a negative button; a click runs its listener and dismisses. */
class BasicConfirmDialog : AbstractDialog() {
    private var activity: Activity? = null
    private var message: String? = null
    private var messageGravity = 0
    private var positiveText = 0
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    override fun getLayoutId() = R.layout.dialog_basic_confirm

    override fun setUpViews() {
        val messageView = findCachedView(R.id.tv_message) as TextView
        messageView.text = message
        // messageGravity stays 0 unless the builder sets it. Gravity 0 sets no flags, so the text
        // sits at the top start.
        messageView.gravity = messageGravity
        // A positiveText of 0 means none was set, so the layout's own label stays.
        if (positiveText != 0) (findCachedView(R.id.btn_positive) as TextView).setText(positiveText)
    }

    override fun setUpListeners() {
        // The listener runs before dismiss, and a missing listener still dismisses.
        findCachedView(R.id.btn_positive)?.setOnClickListener { positiveListener?.onClick(it); dismiss() }
        findCachedView(R.id.btn_negative)?.setOnClickListener { negativeListener?.onClick(it); dismiss() }
    }

    /**
     * The stored activity must be a FragmentActivity, and it exists only when the dialog came from
     * the Builder; otherwise this cast throws.
     */
    fun show() = safeShow(activity as FragmentActivity)

    class Builder(activity: Activity) {
        private val dialog = BasicConfirmDialog().also { it.activity = activity }

        fun setMessage(message: String) = apply { dialog.message = message }

        fun setMessageGravity(gravity: Int) = apply { dialog.messageGravity = gravity }

        fun setPositiveText(textRes: Int) = apply { dialog.positiveText = textRes }

        fun setPositiveListener(listener: View.OnClickListener) = apply { dialog.positiveListener = listener }

        fun setNegativeListener(listener: View.OnClickListener) = apply { dialog.negativeListener = listener }

        fun build() = dialog
    }
}

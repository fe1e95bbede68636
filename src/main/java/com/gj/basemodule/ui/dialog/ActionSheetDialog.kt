/*
 * Builds a bottom sheet dialog from a vertical column of text rows. builder must run first,
 * because it creates the layout and the dialog that every other method uses. Items are then added
 * in order, and show appends a grey cancel row last before showing.
 */
package com.gj.basemodule.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import tv.zenlemex.core.util.ScreenUtil

/** A sheet of rows at the bottom of the screen; a click on row n (from 1) calls onClick(n) and dismisses. */
class ActionSheetDialog(private val context: Context) {
    enum class SheetItemColor(val color: Int) { BLACK(Color.BLACK) }

    fun interface OnSheetItemClickListener {
        fun onClick(which: Int)
    }

    private lateinit var dialog: Dialog
    private lateinit var items: LinearLayout

    fun builder() = apply {
        items = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        dialog = Dialog(context).apply {
            setContentView(items)
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    fun setCancelable(cancel: Boolean) = apply { dialog.setCancelable(cancel) }

    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { dialog.setCanceledOnTouchOutside(cancel) }

    @JvmOverloads
    fun addSheetItem(text: String, color: SheetItemColor, iconRes: Int = 0, listener: OnSheetItemClickListener) = apply {
        // The number is fixed when the row is added: with two rows already present, this row
        // reports 3.
        val which = items.childCount + 1
        addRow(text, color.color, iconRes).setOnClickListener {
            listener.onClick(which)
            dialog.dismiss()
        }
    }

    fun show() {
        // The cancel row is added here rather than in builder, so it sits below every item. It
        // calls no listener and only dismisses.
        addRow(context.getString(android.R.string.cancel), Color.GRAY, 0).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun addRow(text: String, color: Int, iconRes: Int) = TextView(context).also {
        it.text = text
        it.setTextColor(color)
        it.gravity = Gravity.CENTER
        // An iconRes of 0 draws no left icon.
        it.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        it.setPadding(0, ScreenUtil.dp2px(14), 0, ScreenUtil.dp2px(14))
        items.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }
}

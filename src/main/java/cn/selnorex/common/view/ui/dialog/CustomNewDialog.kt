/*
 * A dialog fragment that builds a prompt from a DialogContent. Each title, subtitle and body text
 * is shown only when its resource id is positive or its literal string is non-empty, and an
 * optional input box has a length cap. The footer is either a two-button or a one-button layout.
 * Callers can take the shared instance, set content and listeners through the chainable setters,
 * and then show it. Content must be set before onCreateView runs, because the view is filled only
 * there. Colours and backgrounds are applied by DiffUIFromCustomTypeUtil.
 */
package cn.selnorex.common.view.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.DialogContent
import cn.selnorex.common.view.ui.custom.EditTextMost
import cn.selnorex.presenter.util.LogUtil

class CustomNewDialog : BaseDialogFragment() {

    companion object {

        /**
         * Backing field for instance; it is public and mutable, so outside code can also replace
         * or clear it.
         */
        var dialog: CustomNewDialog? = null
        private var TAG = "CustomNewDialog"
        /**
         * Character cap passed to the input box through setMaxLen whenever the box is shown.
         */
        val MAX_TEXT_LENGTH = 60

        /**
         * Lazily created under a class lock with a second null check so concurrent callers share
         * one instance. The cached instance is reused until it is destroyed, so its content and
         * listeners persist until replaced.
         */
        val instance: CustomNewDialog
            get() {
                if (dialog == null) {
                    synchronized(CustomNewDialog::class.java) {
                        if (dialog == null) {
                            dialog = CustomNewDialog()
                        }
                    }
                }
                return dialog!!
            }
    }

    init {
        // Style 0 is DialogFragment.STYLE_NORMAL; the CustomDialog theme supplies the look.
        setStyle(0, R.style.CustomDialog)
    }

    /**
     * Read only in onCreateView; if it is still null there, the raw layout is returned unfilled
     * and without click handlers.
     */
    private var dialogContent: DialogContent? = null
    /**
     * Reassigned on every onCreateView, so it stays null until a view has been built.
     */
    var dialogEditText: EditTextMost? = null
        private set
    private var positiveButtonClickListener: View.OnClickListener? = null
    private var negativeButtonClickListener: View.OnClickListener? = null

    fun setDialogContent(content: DialogContent): CustomNewDialog {
        this.dialogContent = content
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Identity check so that destroying an older instance does not clear a newer cached one.
        if (Companion.dialog === this) {
            Companion.dialog = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        LogUtil.i(TAG, "CustomNewDialog---onCreateView执行了")
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        val view = inflater.inflate(R.layout.dialog_new_layout, null)
        val context: Context = view.context
        // A restored state means the fragment was recreated, and content and listeners held only
        // in fields may be gone, so it dismisses itself; the view below is still built and
        // returned.
        if (savedInstanceState != null) {
            dismiss()
        }
        if (dialogContent != null) {
            DiffUIFromCustomTypeUtil.updateDialogBG(view.findViewById(R.id.ll_dialog))
            DiffUIFromCustomTypeUtil.updatePXLineBG(context, view.findViewById(R.id.v_top_line),
                    view.findViewById(R.id.v_bottom_line))

            // A positive titleId takes precedence over the title string. For example, titleId 0
            // with title "" hides the view, while titleId 0 with "Hi" shows "Hi". Subtitle and
            // content follow the same rule.
            val showTitle = if (dialogContent!!.titleId <= 0) !TextUtils.isEmpty(dialogContent!!.title) else true
            val tvDialogTitle = view.findViewById<TextView>(R.id.tv_dialog_title)
            tvDialogTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
            if (showTitle) {
                DiffUIFromCustomTypeUtil.updateDialogTextColor(context, tvDialogTitle)
                val title = if (dialogContent!!.titleId > 0) getString(dialogContent!!.titleId) else dialogContent!!.title
                tvDialogTitle.text = title
            }

            val showSubTitle = if (dialogContent!!.subTitleId <= 0) !TextUtils.isEmpty(dialogContent!!.subTitle) else true
            val tvDialogSubtitle = view.findViewById<TextView>(R.id.tv_dialog_subtitle)
            tvDialogSubtitle.visibility = if (showSubTitle) View.VISIBLE else View.GONE
            if (showSubTitle) {
                DiffUIFromCustomTypeUtil.updateDialogTextColor(context, tvDialogSubtitle)
                val subTitle = if (dialogContent!!.subTitleId > 0) getString(dialogContent!!.subTitleId) else dialogContent!!.subTitle
                tvDialogSubtitle.text = subTitle
            }

            val showContent = if (dialogContent!!.contentId <= 0) !TextUtils.isEmpty(dialogContent!!.content) else true
            val tvDialogContent = view.findViewById<TextView>(R.id.tv_dialog_content)
            tvDialogContent.visibility = if (showContent) View.VISIBLE else View.GONE
            if (showContent) {
                DiffUIFromCustomTypeUtil.updateDialogTextColor(context, tvDialogContent)
                val contenttext = if (dialogContent!!.contentId > 0) getString(dialogContent!!.contentId) else dialogContent!!.content
                tvDialogContent.text = contenttext
            }

            val showEditText = dialogContent!!.isShowEditText
            dialogEditText = view.findViewById(R.id.et_dialog_content)
            dialogEditText?.visibility = if (showEditText) View.VISIBLE else View.GONE
            if (showEditText) {
                dialogEditText?.setMaxLen(MAX_TEXT_LENGTH)
                dialogEditText?.setText(dialogContent?.editTextStr)
                // The helper receives the custom box cast to EditText? for styling.
                DiffUIFromCustomTypeUtil.updateDialogEditText(context, dialogEditText as EditText?)
            }

            // A positive oneButtonText selects the single-button footer and ignores the positive
            // and negative texts. For example, if both oneButtonText and positiveButtonText are
            // set, only one button appears.
            val showOneBtn = dialogContent!!.oneButtonText > 0
            view.findViewById<View>(R.id.ll_show_choice).visibility = if (showOneBtn) View.GONE else View.VISIBLE
            view.findViewById<View>(R.id.ll_show_cancel).visibility = if (showOneBtn) View.VISIBLE else View.GONE

            if (!showOneBtn) {
                val hasPositiveBtn = dialogContent!!.positiveButtonText > 0
                val rightButton = view.findViewById<TextView>(R.id.bt_dialog_positive_button)
                rightButton.visibility = if (hasPositiveBtn) View.VISIBLE else View.GONE
                if (hasPositiveBtn) {
                    rightButton.setText(dialogContent!!.positiveButtonText)
                }
                // The handler is attached even when the button is hidden. With no listener set, a
                // click does nothing and the dialog stays open.
                rightButton.setOnClickListener {
                    if (positiveButtonClickListener != null) {
                        // The listener receives the dialog's root view, not the button, and runs
                        // before dismissal.
                        positiveButtonClickListener?.onClick(view)
                        dismiss()
                    }
                }

                val hasNegativeBtn = dialogContent!!.negativeButtonText > 0
                val leftButton = view.findViewById<TextView>(R.id.bt_dialog_negative_button)
                leftButton.visibility = if (hasNegativeBtn) View.VISIBLE else View.GONE
                if (hasNegativeBtn) {
                    leftButton.setText(dialogContent!!.negativeButtonText)
                }
                // Same pattern as the positive button: without a negative listener, this button
                // leaves the dialog open.
                leftButton.setOnClickListener {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener?.onClick(view)
                        dismiss()
                    }
                }
                DiffUIFromCustomTypeUtil.updateDialogTextColor(context, leftButton, rightButton)
                DiffUIFromCustomTypeUtil.updateDialogLeftAndRightTextBG(context, leftButton as View, rightButton as View)
            } else {
                val oneButton = view.findViewById<TextView>(R.id.bt_dialog_one_button)
                oneButton.setText(dialogContent!!.oneButtonText)
                // Unlike the two-button footer, this one dismisses first and then calls the
                // negative listener, and it dismisses even when no listener is set.
                oneButton.setOnClickListener {
                    dismiss()
                    negativeButtonClickListener?.onClick(view)
                }
                DiffUIFromCustomTypeUtil.updateDialogTextColor(context, oneButton)
                DiffUIFromCustomTypeUtil.updateDialogBothTextBG(oneButton as View)
            }
        }
        return view
    }


    /**
     * The listener is looked up at click time, so setting it after the view exists still takes
     * effect.
     */
    fun setPositiveButton(listener: View.OnClickListener): CustomNewDialog {
        this.positiveButtonClickListener = listener
        return this
    }

    fun setNegativeButton(listener: View.OnClickListener): CustomNewDialog {
        this.negativeButtonClickListener = listener
        return this
    }


    /**
     * Changes only the current view's text and leaves dialogContent.editTextStr unchanged, so a
     * rebuilt view shows the old value. It does nothing before a view exists.
     */
    fun updateEditText(textStr: String) {
        dialogEditText?.setText(textStr)
    }

}

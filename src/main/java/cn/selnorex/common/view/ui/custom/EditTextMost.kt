/*
 * Caps text length twice. A LengthFilter stops input beyond maxLen, and a TextWatcher records the
 * text before each change and puts that copy back if the new text is still too long. Every change
 * is then passed on to the optional listener.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet

/**
 * 显示字体的限制
 */
class EditTextMost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatEditText(context, attrs) {
    private var firstName: String? = null
    private var most: EditTextMost? = null

    /**
     * Declared before init, so the filter set in init already uses 80.
     */
    private var maxLen = 80//默认的最大字数

    init {
        init()
    }

    private fun init() {
        most = this
        setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLen)))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                firstName = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // setText re-enters this watcher, but the restored text fits within maxLen, so it
                // does not loop; the cursor then moves to the end.
                if (s.length > maxLen) {
                    most?.setText(firstName)
                    most?.setSelection(most?.text?.length!!)
                }
                if (mTextListener != null) {
                    mTextListener?.textChange(s)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    fun setMaxLen(maxLen: Int) {
        this.maxLen = maxLen
        // Replaces the whole filter array; the watcher reads the new maxLen on the next change.
        setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLen)))
    }

    interface OnTextChangeListener {
        fun textChange(s: CharSequence)
    }

    private var mTextListener: OnTextChangeListener? = null

    fun setTextChangeListener(listner: OnTextChangeListener) {
        mTextListener = listner
    }
}

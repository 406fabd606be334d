package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.widget.EditText

/**
 * Bank card number field: takes digits only and shows them in groups of four ("6222 0212 3456"),
 * so readers of text strip the spaces.
 */
class BandCardEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = android.R.attr.editTextStyle)
    : EditText(context, attrs, defStyleAttr) {

    private var formatting = false

    init {
        keyListener = DigitsKeyListener.getInstance("0123456789 ")
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (formatting) return
                val digits = s.toString().filter { it.isDigit() }
                val grouped = digits.chunked(4).joinToString(" ")
                if (grouped == s.toString()) return
                // The cursor keeps its place among the digits.
                val digitsBeforeCursor = s.subSequence(0, selectionEnd.coerceIn(0, s.length)).count { it.isDigit() }
                formatting = true
                s.replace(0, s.length, grouped)
                formatting = false
                val cursor = if (digitsBeforeCursor == 0) 0 else digitsBeforeCursor + (digitsBeforeCursor - 1) / 4
                setSelection(cursor.coerceAtMost(grouped.length))
            }
        })
    }
}

package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfig

/**
 * The e-mail and password rows of the account screens, each an icon (the brand's "selected" icon
 * while its field has the focus) and a field. setShowType picks the rows: sign-up and login show
 * both (sign-up hints the password rule), forgot-password only the e-mail.
 */
class EditUnitLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_SIGN = 0
        const val TYPE_FORGOT_PASSWORD = 1
        const val TYPE_LOGIN = 2
    }

    var editTextSignEmail: EditText? = null
        private set
    var editTextSignPassword: EditText? = null
        private set
    private val emailRow: LinearLayout
    private val passwordRow: LinearLayout

    init {
        orientation = VERTICAL
        editTextSignEmail = field(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, R.string.s_email)
        emailRow = row(editTextSignEmail!!, ViewUIConfig.emailIcon, ViewUIConfig.emailSelectedIcon)
        editTextSignPassword = field(InputType.TYPE_TEXT_VARIATION_PASSWORD, R.string.s_password)
        passwordRow = row(editTextSignPassword!!, ViewUIConfig.passwordIcon, ViewUIConfig.passwordSelectedIcon)
        addView(emailRow)
        addView(passwordRow)
    }

    private fun field(variation: Int, hint: Int): EditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or variation
        maxLines = 1
        setHint(hint)
    }

    private fun row(editText: EditText, iconRes: Int, selectedIconRes: Int): LinearLayout {
        val density = resources.displayMetrics.density
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(0, (4 * density).toInt(), 0, (4 * density).toInt())
        val icon = ImageView(context)
        if (iconRes > 0) icon.setImageResource(iconRes)
        row.addView(icon, LayoutParams((28 * density).toInt(), (28 * density).toInt()))
        if (ViewUIConfig.editTextBackground > 0) editText.setBackgroundResource(ViewUIConfig.editTextBackground)
        row.addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { leftMargin = (8 * density).toInt() })
        editText.setOnFocusChangeListener { _, hasFocus ->
            val res = if (hasFocus) selectedIconRes else iconRes
            if (res > 0) icon.setImageResource(res)
        }
        return row
    }

    fun setShowType(type: Int) {
        passwordRow.visibility = if (type == TYPE_FORGOT_PASSWORD) View.GONE else View.VISIBLE
        editTextSignPassword?.setHint(if (type == TYPE_SIGN) R.string.s_password_length_tip else R.string.s_password)
    }
}

package cn.selnorex.common.utils

import android.content.Context
import android.widget.Toast

import cn.selnorex.common.GlobalApplication

/**
 * Short toasts. The overload without a context shows through the application context, so it can
 * be used where no screen is at hand.
 */
object ToastUtil {

    fun showToast(resId: Int) {
        val context = GlobalApplication.context ?: return
        showToast(context, context.getString(resId))
    }

    fun showToast(context: Context, resId: Int) {
        showToast(context, context.getString(resId))
    }

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}

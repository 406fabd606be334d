package cn.selnorex.common.view.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Tells the user a permission was refused for good and offers the app's page of the system settings,
 * where it can be granted; the settings are started for result with the request code, so the answer
 * comes back to the Activity (and on to the screen).
 */
class AppSettingsDialog private constructor(private val activity: Activity,
                                            private val title: String?,
                                            private val rationale: String,
                                            private val positiveButton: String,
                                            private val negativeButton: String,
                                            private val negativeListener: DialogInterface.OnClickListener?,
                                            private val requestCode: Int) {

    private var dialog: AlertDialog? = null

    fun show() {
        dialog = AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", activity.packageName, null))
                    activity.startActivityForResult(intent, requestCode)
                }
                .setNegativeButton(negativeButton, negativeListener)
                .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    class Builder(private val activity: Activity, private val rationale: String) {
        private var title: String? = null
        private var positiveButton: String = activity.getString(android.R.string.ok)
        private var negativeButton: String = activity.getString(android.R.string.cancel)
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var requestCode = -1

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setPositiveButton(text: String): Builder {
            positiveButton = text
            return this
        }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener?): Builder {
            negativeButton = text
            negativeListener = listener
            return this
        }

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        fun build(): AppSettingsDialog =
                AppSettingsDialog(activity, title, rationale, positiveButton, negativeButton, negativeListener, requestCode)
    }
}

package cn.selnorex.common.view.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.model.WatchDialogModel

/**
 * Describes one watch key function (icon, name, description); its settings button tells the
 * listener, which opens that function's settings.
 */
class WatchKeyDescDialog : BaseDialogFragment() {

    interface OnDialogSettingClickListener {
        fun onWatchKeySettingClick()
    }

    companion object {
        fun getInstance(): WatchKeyDescDialog = WatchKeyDescDialog()
    }

    private var watchDialogModel: WatchDialogModel? = null
    private var onDialogSettingClickListener: OnDialogSettingClickListener? = null

    init {
        setStyle(STYLE_NORMAL, R.style.CustomDialog)
    }

    fun setWatchDialogModel(watchDialogModel: WatchDialogModel) {
        this.watchDialogModel = watchDialogModel
    }

    fun setOnDialogSettingClickListener(listener: OnDialogSettingClickListener) {
        this.onDialogSettingClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_watch_key_desc, container, false)
        // A restored fragment has lost its model and listener, so it closes instead of showing empty.
        if (savedInstanceState != null || watchDialogModel == null) {
            dismiss()
            return view
        }
        val model = watchDialogModel!!
        if (model.iconId > 0) view.findViewById<ImageView>(R.id.iv_watch_key_icon).setImageResource(model.iconId)
        if (model.name > 0) view.findViewById<TextView>(R.id.tv_watch_key_name).setText(model.name)
        if (model.des > 0) view.findViewById<TextView>(R.id.tv_watch_key_desc).setText(model.des)
        view.findViewById<View>(R.id.tv_watch_key_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_watch_key_setting).setOnClickListener {
            dismiss()
            onDialogSettingClickListener?.onWatchKeySettingClick()
        }
        return view
    }
}

/*
 * Shows a dialog offering album, camera or cancel, and reports the first two choices to a
 * caller-supplied listener. Callers take the shared instance from getInstance, register an
 * OnDialogStatusClickListener, then show it through BaseDialogFragment. onCreateView wires each
 * choice to its callback followed by dismiss.
 */
package cn.selnorex.common.view.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil

class AlbumDialog : BaseDialogFragment() {

    /**
     * Kept on the instance, so with the shared instance from getInstance a listener stays set
     * across later shows until replaced.
     */
    internal var listener: OnDialogStatusClickListener? = null

    init {
        // Set at construction so the theme is in place before onCreate reads it; 0 is
        // DialogFragment.STYLE_NORMAL.
        setStyle(0, R.style.AlbumDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_album_layout, null)
        val tvDialogAlbum = view.findViewById<TextView>(R.id.tv_dialog_album)
        tvDialogAlbum.setOnClickListener {
            // With no listener set, tapping album or camera does nothing and the dialog stays
            // open, whereas cancel always dismisses.
            if (null != listener) {
                listener?.onAlbumStatusClick()
                dismiss()
            }
        }

        val tvDialogCamera = view.findViewById<TextView>(R.id.tv_dialog_camera)
        tvDialogCamera.setOnClickListener {
            if (null != listener) {
                listener?.onCameraStatusClick()
                dismiss()
            }
        }

        val tvDialogCancle = view.findViewById<TextView>(R.id.tv_dialog_cancle)
        tvDialogCancle.setOnClickListener { dismiss() }

        //修改相关UI
        DiffUIFromCustomTypeUtil.updateWheelDialogBG(view.findViewById(R.id.ll_album) as LinearLayout)
        DiffUIFromCustomTypeUtil.updateDialogTextColor(view.context, R.color.colorTextSelectWhite,
                tvDialogAlbum, tvDialogCamera, tvDialogCancle)
        DiffUIFromCustomTypeUtil.updatePXLineBG(view.context, view.findViewById(R.id.v_top_line),
                view.findViewById(R.id.v_bottom_line))

        return view
    }

    interface OnDialogStatusClickListener {
        fun onAlbumStatusClick()

        fun onCameraStatusClick()
    }

    fun setOnDialogStatusClickListener(listener: OnDialogStatusClickListener) {
        this.listener = listener
    }

    companion object {
        protected var dialog: AlbumDialog? = null

        /**
         * Double-checked creation: the outer check skips the lock once the instance exists, and
         * the inner check stops two threads that both saw null from each creating a dialog; every
         * call returns the same object.
         */
        fun getInstance(): AlbumDialog {
            if (dialog == null) {
                synchronized(AlbumDialog::class.java) {
                    if (dialog == null) {
                        dialog = AlbumDialog()
                    }
                }
            }
            return dialog!!
        }
    }
}

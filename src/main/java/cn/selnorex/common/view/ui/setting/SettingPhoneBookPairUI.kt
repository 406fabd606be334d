/*
 * Sends the selected contacts to a connected watch over Bluetooth and shows the sync progress.
 * initData checks the connection, resets the counter and issues one setPhoneContact call per
 * contact, tagging each with an attribute for its position in the batch. Each success callback
 * raises transformNum and posts to a main-looper Handler, which redraws the progress bar and the
 * "sent/total" text. When the count reaches the list size, the Handler waits 300 ms, shows a toast
 * and returns to SettingPhoneBookUI. A failure callback switches the view to its failed state but
 * stays on the screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.SortModel
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

class SettingPhoneBookPairUI(context: Context) : BaseUI(context) {

    /**
     * Taken from the contact list in initData and used as the progress divisor; it is 0 until
     * then.
     */
    private var listSize: Int = 0
    private var mSelectContactList: List<SortModel>? = null
    private var pb_setting_ota_updating: ProgressBar? = null
    private var tv_show_contact_name: TextView? = null
    private var iv_setting_ota_update_ing: ImageView? = null
    private var tv_phone_book_update_part1: TextView? = null
    private var tv_phone_book_update_part2: TextView? = null
    /**
     * Number of contacts the watch has acknowledged; it is reset in initData and raised only in
     * onBluetoothSuccess.
     */
    private var transformNum = 0

    companion object {
        private var TAG = "SettingPhoneBookPairUI"
        /**
         * Handler codes: SUCCESS redraws progress, FAILED shows the failed view, and DELAY
         * finishes after the last contact.
         */
        private var HANDLER_EMPTY_MESSAGE_SUCCESS = 1000
        private var HANDLER_EMPTY_MESSAGE_FAILED = 1001
        private var HANDLER_EMPTY_MESSAGE_DELAY = 1002
    }

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_phone_book_updating, null) as ViewGroup
        pb_setting_ota_updating = middle?.findViewById(R.id.pb_setting_ota_updating) as ProgressBar?
        tv_show_contact_name = middle?.findViewById(R.id.tv_show_contact_name) as TextView?
        iv_setting_ota_update_ing = middle?.findViewById(R.id.iv_setting_ota_update_ing) as ImageView?
        tv_phone_book_update_part1 = middle?.findViewById(R.id.tv_phone_book_update_part1) as TextView?
        tv_phone_book_update_part2 = middle?.findViewById(R.id.tv_phone_book_update_part2) as TextView?
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, tv_phone_book_update_part1, tv_phone_book_update_part2,
                tv_show_contact_name)
        DiffUIFromCustomTypeUtil.updatePhoneBookProgressBG(context, pb_setting_ota_updating)
    }

    override fun initData() {
        // With no bundle or no connected watch, nothing is sent and the previous counter is kept.
        if (bundle == null) return
        val isconnect = ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)
        if (!isconnect) return
        transformNum = 0
        mSelectContactList = bundle?.getParcelableArrayList(PublicConstant.BUNDLE_SELECT_CONTACT_LIST)
        LogUtil.i(TAG, "size: " + mSelectContactList?.size)
        // The handler is created once and reused on later entries. Posting through it moves view
        // updates onto the main looper, whatever thread the Bluetooth callbacks use.
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == HANDLER_EMPTY_MESSAGE_SUCCESS) {
                        // Integer percentage: with 4 contacts the third ack gives 3*100/4 = 75,
                        // and 1 of 3 rounds down to 33.
                        pb_setting_ota_updating?.setProgress(transformNum * 100 / listSize)
                        updateTextShowContactNum()
                        // The finish is scheduled only when the count equals the total, so it
                        // fires once for a full batch.
                        if (transformNum == listSize) {
                            handler?.sendEmptyMessageDelayed(HANDLER_EMPTY_MESSAGE_DELAY, 300)
                        }
                    } else if (msg.what == HANDLER_EMPTY_MESSAGE_FAILED) {
                        updateView(true)
                    } else if (msg.what == HANDLER_EMPTY_MESSAGE_DELAY) {
                        ViewUtil.showToastSuccess(context, false)
                        goBack()
                    }
                }
            }
        }
        // Set before any contact is sent, so every success message divides by the final total.
        listSize = mSelectContactList!!.size
        pb_setting_ota_updating?.setProgress(0)
        updateView(false)
        updateTextShowContactNum()
        mSelectContactList?.let {
            // A single contact gets its own attribute. Longer lists tag the first, last and middle
            // entries with three other attributes: for 3 contacts, index 0 is first, 1 is middle
            // and 2 is last, and for 2 contacts, index 1 is last.
            if (it.size == 1) {
                val model = mSelectContactList!![0]
                pvBluetoothCall.setPhoneContact(pvBluetoothCallback, 0x000000A3, 11, model.number, model.name)
            } else {
                for (i in mSelectContactList!!.indices) {
                    val model = mSelectContactList!![i]
                    val attr = if (i == 0) 0x000000A0 else if (i == mSelectContactList!!.size - 1) 0x000000A2 else 0x000000A1
                    // Stored on the model before sending; the single-contact branch passes its
                    // attribute directly and leaves model.attr unchanged.
                    model.attr = attr
                    pvBluetoothCall.setPhoneContact(pvBluetoothCallback, model.attr, 11, model.number, model.name)
                }
            }
        }
    }

    private fun updateTextShowContactNum() {
        tv_show_contact_name?.setText(transformNum.toString() + "/" + listSize)
    }

    private fun updateView(isFailed: Boolean) {
        // false gives the syncing look with the progress bar and counter shown; true swaps the
        // image and both texts and hides the bar and counter.
        iv_setting_ota_update_ing?.setImageBitmap(BitmapFactory.decodeResource(context.resources, if (isFailed) R.mipmap.phone_book_faild else R.mipmap.phone_book_syncing))
        tv_phone_book_update_part1?.setText(if (isFailed) R.string.s_failed_point else R.string.s_in_syncing)
        tv_phone_book_update_part2?.setText(if (isFailed) R.string.s_phone_book_failed else R.string.s_phone_book_syncing)
        pb_setting_ota_updating?.setVisibility(if (isFailed) View.GONE else View.VISIBLE)
        tv_show_contact_name?.setVisibility(if (isFailed) View.GONE else View.VISIBLE)
        DiffUIFromCustomTypeUtil.updatePhoneBookTextResultColor(context, isFailed, tv_phone_book_update_part1, tv_phone_book_update_part2)
    }

    override fun goBack() {
        UIManager.changeUI(SettingPhoneBookUI::class.java)
    }


    override fun getID(): String? {
        return ID.SETTING_PHONE_BOOK_PAIR
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_PHONE_BOOK_CONTACT -> {
                // Raised on the callback thread before posting, so the handler's redraw already
                // counts this ack.
                transformNum++
                handler?.sendEmptyMessage(HANDLER_EMPTY_MESSAGE_SUCCESS)
                LogUtil.i(TAG, "传输数据完成--transformNum: $transformNum")
            }
            else -> {}
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_PHONE_BOOK_CONTACT -> {
                LogUtil.i(TAG, "传输数据失败--transformNum: $transformNum")
                // Only the view changes: nothing is resent, and the screen stays until the user
                // leaves.
                handler?.sendEmptyMessage(HANDLER_EMPTY_MESSAGE_FAILED)
            }
            else -> {}
        }
    }


}

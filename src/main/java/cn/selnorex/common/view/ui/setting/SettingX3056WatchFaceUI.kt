/*
 * Provides a watch settings screen for two things: the three movement key slots, and custom dial
 * pointer entries that can be added, updated, deleted, cleared or queried. The operation buttons
 * only record a pending choice in clickType, and the two radio buttons pick the mode in
 * isSettingDevice, which also decides which input rows are visible. Nothing is sent until goSave
 * runs sendBluetoothOrder, which checks the connection, parses the fields and makes one
 * pvBluetoothCall request. Replies come back through onBluetoothResult: read data goes to
 * tv_query, and status and input errors go to tv_show. While registered with EventBus, the screen
 * also echoes BLE strings that start with "6F".
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingX3056WatchFaceUI(context: Context) : BaseUI(context) {

    /**
     * True means key-slot mode and false means dial-pointer mode. sendBluetoothOrder reads it to
     * choose which commands to send, and clearEditTextContent reads it to show or hide the time,
     * content and third input rows.
     */
    private var isSettingDevice = false

    private lateinit var et_type: EditText

    private lateinit var et_time: EditText
    private lateinit var et_content: EditText

    private lateinit var btn_add: Button
    private lateinit var btn_update: Button
    private lateinit var btn_delete: Button
    private lateinit var btn_delete_all: Button
    private lateinit var btn_query: Button
    private lateinit var btn_send: Button

    private lateinit var tv_show: TextView
    private lateinit var tv_query: TextView
    private lateinit var rb_device: RadioButton
    private lateinit var rb_dial: RadioButton

    private lateinit var ll_content: LinearLayout
    private lateinit var ll_time: LinearLayout
    private lateinit var ll_aud: LinearLayout

    /**
     * Holds the count from the last COMMAND_CODE_CUSTOM_DIAL_POINTER_COUNT reply and becomes the
     * argument of the follow-up settings read.
     */
    private var dialCount = 0

    /**
     * Binds every lateinit view from the inflated layout, so initData, onClick and the other
     * helpers depend on this having run first. The EventBus registration here is undone in
     * onDestroy.
     */
    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_x3056_watch_face, null) as ViewGroup

        et_type = middle!!.findViewById(R.id.et_type)
        et_time = middle!!.findViewById(R.id.et_time)
        et_content = middle!!.findViewById(R.id.et_content)

        btn_add = middle!!.findViewById(R.id.btn_add)
        btn_update = middle!!.findViewById(R.id.btn_update)
        btn_delete = middle!!.findViewById(R.id.btn_delete)
        btn_delete_all = middle!!.findViewById(R.id.btn_delete_all)
        btn_query = middle!!.findViewById(R.id.btn_query)
        btn_send = middle!!.findViewById(R.id.btn_send)

        tv_show = middle!!.findViewById(R.id.tv_show)
        tv_query = middle!!.findViewById(R.id.tv_query)
        rb_device = middle!!.findViewById(R.id.rb_device)
        rb_dial = middle!!.findViewById(R.id.rb_dial)

        ll_content = middle!!.findViewById(R.id.ll_content)
        ll_time = middle!!.findViewById(R.id.ll_time)
        ll_aud = middle!!.findViewById(R.id.ll_aud)

        // The radio buttons share this listener, so mode switches are handled in onClick next to
        // the operation buttons.
        setOnClickListener(
            btn_add, btn_update, btn_delete, btn_delete_all, btn_query, btn_send,
            rb_device, rb_dial
        )
        setEventBus(true)
    }

    /**
     * Starts in key mode with no operation selected. Because clickType is -1, no button index
     * matches and updateOtherButtonBG paints all five buttons black.
     */
    override fun initData() {
        clickType = TYPE_EMPTY
        isSettingDevice = true
        rb_device.isChecked = true
        updateOtherButtonBG()
        clearEditTextContent()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each operation button toggles. Pressing the selected one again returns to
            // TYPE_EMPTY, and the colours are then repainted to match.
            R.id.btn_add -> {
                updateClickType(TYPE_ADD)
                updateOtherButtonBG()
            }
            R.id.btn_delete -> {
                updateClickType(TYPE_DELETE)
                updateOtherButtonBG()
            }
            R.id.btn_delete_all -> {
                updateClickType(TYPE_DELETE_ALL)
                updateOtherButtonBG()
            }
            R.id.btn_query -> {
                updateClickType(TYPE_QUERY)
                updateOtherButtonBG()
            }
            R.id.btn_update -> {
                updateClickType(TYPE_UPDATE)
                updateOtherButtonBG()
            }
            // Returning to key mode also drops any pending operation.
            R.id.rb_device -> {
                isSettingDevice = true
                updateClickType(TYPE_EMPTY)
                updateOtherButtonBG()
                clearEditTextContent()
            }

            // Switching to dial mode keeps the current clickType and button colours and only
            // resets the inputs and rows.
            R.id.rb_dial -> {
                isSettingDevice = false
                clearEditTextContent()
            }
        }
    }

    /**
     * Empties all three inputs and both message lines, then sets row visibility and hints for the
     * current mode.
     */
    private fun clearEditTextContent() {
        et_type.setText("")
        et_time.setText("")
        et_content.setText("")
        clearTv()

        // INVISIBLE hides the rows but keeps their layout space, so the screen does not shift when
        // the mode changes.
        val result =  if (isSettingDevice)  {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        ll_content.visibility = result
        ll_time.visibility = result
        ll_aud.visibility = result

        // Key mode only replaces the type hint. The time and content hints keep their dial-mode
        // text, but those rows are hidden.
        if (isSettingDevice) {
            et_type.hint = "1&2&3"
        } else {
            et_type.hint = "Call(5)--SMS(1)--Other(...)"
            et_time.hint = "Range 1 to 12"
            et_content.hint = "Social Empty"
        }

    }

    private fun clearTv() {
        tv_query.text = ""
        tv_show.text = ""
    }

    /**
     * Values 0 to 4 double as indices into the button array in updateOtherButtonBG. Their order
     * must therefore stay add, update, delete, delete all, query to match that array.
     */
    private val TYPE_EMPTY = -1
    private val TYPE_ADD = 0
    private val TYPE_UPDATE = 1
    private val TYPE_DELETE = 2
    private val TYPE_DELETE_ALL = 3
    private val TYPE_QUERY = 4

    private var clickType = TYPE_EMPTY
    /**
     * Returns without sending if the watch connection check fails. Each path makes at most one
     * pvBluetoothCall request, and every input error is reported in yellow in tv_show.
     */
    private fun sendBluetoothOrder() {
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }
        LogUtil.e(TAG, "sendBluetoothOrder...")
        // In key mode every selection except query writes the key slots, including TYPE_EMPTY and
        // delete.
        if (isSettingDevice) {
            if (clickType == TYPE_QUERY) {
                pvBluetoothCall.getMovementKeySettings(
                    pvBluetoothCallback
                )
                return
            }
            val trim = et_type.text.toString()
            // At least one "&" is required, so a single value such as "5" is rejected.
            if (trim.isEmpty() || !trim.contains("&")) {
                showErrorToast()
                return
            }
            val arrayString = trim.split("&").toTypedArray()
            // Exactly three key slots. "1&2&3" gives [1, 2, 3]. A part that is not a byte number,
            // such as "a" or "300", is sent as 0xff. Parts beyond the third are ignored because
            // the array is not grown.
            val array: ByteArray = byteArrayOf(0, 0, 0)
            for (i in 0 until minOf(arrayString.size, array.size)) {
                try {
                    array[i] = arrayString[i].toByte()
                } catch (e: java.lang.Exception) {
                    array[i] = (0xff).toByte()
                }
            }
            pvBluetoothCall.setMovementKeySettings(pvBluetoothCallback, array)
        } else {
            // Query and delete-all in dial mode need no input, so they return before any field is
            // parsed.
            if (clickType == TYPE_QUERY) {
                pvBluetoothCall.getMovementCustomDialPointerCount(
                    pvBluetoothCallback
                )
                return
            }
            if (clickType == TYPE_DELETE_ALL) {
                pvBluetoothCall.delAllMovementCustomDialPointerSettings(
                    pvBluetoothCallback
                )
                return
            }
            var parseIntTime: Int
            val trimTime = et_time.text.toString()
            if (trimTime.isEmpty()) {
                showTextN("Time input cannot be empty", Color.YELLOW)
                return
            }
            // For add and delete, any time containing "&" is sent as 255. For example, "3&4"
            // becomes 255, and only the update branch splits the text itself.
            if (trimTime.contains("&")) {
                parseIntTime = 255
            } else {
                // Plain text must be a valid Int here; input like "abc" is rejected with a
                // message.
                parseIntTime = trimTime.toIntOrNull() ?: run {
                    showTextN("Time input must be a number", Color.YELLOW)
                    return
                }
            }

            var parseIntType: Int

            val trimType = et_type.text.toString()
            if (trimType.isEmpty()) {
                showTextN("Type input cannot be empty", Color.YELLOW)
                return
            }

            parseIntType = trimType.toIntOrNull() ?: run {
                showTextN("Type input must be a number", Color.YELLOW)
                return
            }

            val trimContent: String
            // Types 5 and 1 require content text. Every other type sends an empty string whatever
            // the content field holds.
            if (parseIntType == 5 || parseIntType == 1) {
                trimContent = et_content.text.toString()
                if (trimContent.isEmpty()) {
                    showTextN("NumberOrName input cannot be empty", Color.YELLOW)
                    return
                }
            } else {
                trimContent = ""
            }

            // If clickType is TYPE_EMPTY, all inputs are still validated, but no branch matches
            // and nothing is sent.
            when(clickType) {
                TYPE_ADD -> {
                    pvBluetoothCall.addMovementCustomDialPointerSettings(
                        pvBluetoothCallback,
                        parseIntTime,
                        parseIntType,
                        trimContent
                    )
                }
                TYPE_UPDATE -> {
                    // Update needs the time as two parts, for example "3&7", which sends 3 and 7
                    // as the first two arguments.
                    if (!trimTime.contains("&")) {
                        showTextN("Time input need contains &", Color.YELLOW)
                        return
                    }

                    val arrayString = trimTime.split("&").toTypedArray()
                    // Both slots default to 0xff, so "3&" sends (3, 0xff). An unparsable part also
                    // becomes 0xff. Parts beyond the second are ignored.
                    val nArray: IntArray = intArrayOf(0xff, 0xff)
                    for (i in 0 until minOf(arrayString.size, nArray.size)) {
                        try {
                            nArray[i] = arrayString[i].toInt()
                        } catch (e: java.lang.Exception) {
                            nArray[i] = 0xff
                        }
                    }
                    pvBluetoothCall.updateMovementCustomDialPointerSettings(
                        pvBluetoothCallback,
                        nArray[0],
                        nArray[1],
                        parseIntType,
                        trimContent
                    )
                }
                TYPE_DELETE -> {
                    pvBluetoothCall.deleteMovementCustomDialPointerSettings(
                        pvBluetoothCallback,
                        parseIntTime,
                        parseIntType,
                        trimContent
                    )
                }
            }

        }

    }

    private fun showErrorToast() {
        showTextN("Input cannot be empty or need contains &", Color.YELLOW)
    }

    /**
     * Toggles the selection. With clickType 0, passing 0 gives -1, while passing 2 gives 2.
     */
    private fun updateClickType(type: Int) {
        clickType = if (clickType == type) {
            TYPE_EMPTY
        } else {
            type
        }
    }

    /**
     * Clears both message lines, then colours the button whose array index equals clickType red
     * and the rest black. For example, clickType 4 marks btn_query red.
     */
    private fun updateOtherButtonBG() {
        clearTv()
        val array = arrayOf(btn_add, btn_update, btn_delete, btn_delete_all, btn_query)
        for (index in array.indices) {
            val color =  if (clickType == index) {
                Color.RED
            } else  {
                Color.BLACK
            }
            array[index].setBackgroundColor(color)
        }
    }

    /**
     * The three read replies show their data in tv_query and return early. Every other command
     * falls through to a status line in tv_show, green on success and red on failure.
     */
    override fun onBluetoothResult(
        bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType,
        isSuccess: Boolean
    ) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.COMMAND_CODE_CUSTOM_DIAL_POINTER_COUNT -> {
                dialCount = bluetoothDataInt
                showTextQ("dialCount: $dialCount")
                // A count above zero chains a second request for that many settings, whose reply
                // arrives as GET_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING. A count of zero or less
                // stops the chain.
                if (dialCount > 0) {
                    pvBluetoothCall.getMovementCustomDialPointerSettings(
                        pvBluetoothCallback,
                        dialCount
                    )
                }
                return
            }

            PVBluetoothCallback.BluetoothCommandType.GET_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING -> {
                bluetoothDataListCustomDialSettings?.let {
                    if (it.size > 0) {
                        var tempArray = ""
                        for (bt in it) {
                            // Items are joined with no separator, so lists [1, 12] and [11, 2]
                            // both display "112".
                            tempArray += bt.toString()
                        }
                        showTextQ("array: $tempArray")
                    }
                }

                return
            }
            PVBluetoothCallback.BluetoothCommandType.GET_COMMAND_CODE_APP_KEY_SETTING -> {
                LogUtil.e(TAG, "bluetoothDataIntArray.size: " + bluetoothDataIntArray!!.size + ",bluetoothDataListInt.size: " + bluetoothDataListInt?.size)
                // Only a non-empty array is shown. An empty one leaves tv_query as it was.
                bluetoothDataIntArray?.let {
                    if (it.size > 0) {
                        var tempArray = ""
                        for (value in it) {
                            tempArray += value.toString()
                        }
                        showTextQ("array: $tempArray")
                    }
                }
                return
            }
            else -> {
            }
        }
        showTextN(
            "result: " + bluetoothCommandType.name + ",isSuccess: " + isSuccess,
            if (isSuccess) Color.GREEN else Color.RED
        )
    }


    /**
     * Query results are always shown in blue, separate from the status line.
     */
    private fun showTextQ(value: String) {
        tv_query.text = value
        tv_query.setTextColor(Color.BLUE)
    }

    /**
     * Holds statuses and input errors, with the colour chosen by the caller: yellow for bad input,
     * green or red for command results, black for echoed BLE messages.
     */
    private fun showTextN(value: String, textColor: Int) {
        tv_show.text = value
        tv_show.setTextColor(textColor)
    }

    override fun getID(): String? {
        return ID.SETTING_X3056_WATCH_FACES
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }

    /**
     * Closes the keyboard before sending. This is the only place in the shown code that calls
     * sendBluetoothOrder.
     */
    override fun goSave() {
        AppUtil.closeInputMethod(context, et_type)
        sendBluetoothOrder()
    }

    /**
     * Unregisters the EventBus subscription made in init, so bluetooth stops receiving messages
     * once the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        setEventBus(false)
    }

    /**
     * Runs on the main thread, so it can update tv_show directly. Messages without the "6F" prefix
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bluetooth(msg: String) {
        if (msg.startsWith("6F")) {
            showTextN("BLE: $msg", Color.BLACK)
        }
    }

    companion object {
        private var TAG = "SettingX3056WatchFaceUI"
    }
}

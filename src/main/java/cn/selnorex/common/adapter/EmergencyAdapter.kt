/*
 * Lists emergency contacts as rows showing a name and a delete icon, which is visible only while
 * isEditMode is true. Tapping the icon asks for confirmation, checks the network, shows a progress
 * dialog and asks PServer to delete that contact. On success it updates the shared list, the copy
 * stored in preferences and the SettingEmergencyContactUI screen.
 */
package cn.selnorex.common.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.EmergencyInfo
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.ui.setting.SettingEmergencyContactUI
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

import com.google.gson.Gson

class EmergencyAdapter(context: Context, private val mObjects: MutableList<EmergencyInfo>, private val mUI: SettingEmergencyContactUI) : ArrayAdapter<EmergencyInfo>(context, R.layout.adapter_emergency, mObjects) {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * getView reads this on every bind, so after changing it, call notifyDataSetChanged to show or
     * hide the icons on rows already visible.
     */
    var isEditMode = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_emergency, parent, false)
        }

        val textName = view!!.findViewById<TextView>(R.id.text_name)
        val imgDel = view.findViewById<ImageView>(R.id.img_del)
        val emergencyInfo = getItem(position)

        // A new listener is set on every bind so that it captures this position's item and
        // replaces a recycled row's old listener.
        imgDel.setOnClickListener { view ->
            emergencyInfo ?: return@setOnClickListener
            // The cast requires the adapter to be built with an Activity context.
            DialogUtil.showChooseGrayGoogleDialog(context as Activity, R.string.s_tip, R.string.s_del_emergency_contact, object : DialogUtil.DialogOkCallBack {
                override fun onClickOK() {
                    if (!ToolUtil.showNetResult(context, true)) return
                    DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
                    // Only the BaseResponse onSuccess and the onFail that carries a response code
                    // react; the other overloads do nothing.
                    PServer.deleteEmergencyContact(PSP.userInfoId, emergencyInfo.id, object : PVServerCallback {
                        override fun onSuccess(requestType: PVServerCallback.RequestType) {

                        }

                        override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {
                        }

                        override fun onSuccess(baseResponse: BaseResponse, requestType: PVServerCallback.RequestType) {
                            ViewUtil.showToastSuccess(context)
                            // mObjects is the same list given to ArrayAdapter, so removing the
                            // contact here changes the adapter's data before the redraw.
                            mObjects.remove(emergencyInfo)
                            notifyDataSetChanged()
                            // When the last contact is gone, the stored value is cleared, edit
                            // mode ends, the save button is hidden and the screen is reset.
                            // Otherwise the remaining contacts are saved again as JSON; for
                            // example, two contacts left become a two-element array.
                            if (mObjects.size == 0) {
                                PSP.setSPValue(PublicConstant.EMERGENCY_CONTACT_IFNO, "")
                                isEditMode = false
                                val menuButton = TitleManager.getSaveView(false)
                                menuButton?.visibility = View.GONE
                                mUI.resetData()
                            } else {
                                PSP.setSPValue(PublicConstant.EMERGENCY_CONTACT_IFNO, Gson().toJson(mObjects))
                            }
                        }

                        override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {
                        }

                        override fun onFail(requestType: PVServerCallback.RequestType, responseCode: Int, message: String) {
                            // A failure only shows a toast, and the list and stored value stay
                            // unchanged.
                            ViewUtil.showToastFailed(context)
                        }

                    })
                }
            })
        }

        emergencyInfo?.apply { textName.text = emergencyInfo.name }
        // This is set on every bind because a recycled row keeps its previous visibility.
        imgDel.visibility = if (isEditMode) View.VISIBLE else View.GONE

        return view
    }

}

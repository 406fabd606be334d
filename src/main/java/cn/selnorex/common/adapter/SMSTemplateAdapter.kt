/*
 * Shows SMS templates, marks the default one, and in edit mode offers a delete icon on each row.
 * Deleting asks the user to confirm and checks the network. It then shows a progress dialog and
 * asks the server to remove the template. On success it drops the template from the shared list,
 * redraws, and stores the remaining list as JSON in preferences. When the count falls to the
 * minimum, it leaves edit mode and asks the settings screen to reset.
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
import cn.selnorex.common.model.SMSTemplateInfo
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.setting.SettingSMSTemplateUI
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

import com.google.gson.Gson

/**
 * The same mObjects list is handed to ArrayAdapter, so removing from it changes the rows the
 * adapter shows.
 */
class SMSTemplateAdapter(context: Context, private val mObjects:MutableList<SMSTemplateInfo>, private val mUI:SettingSMSTemplateUI) : ArrayAdapter<SMSTemplateInfo>(context, R.layout.adapter_sms_template, mObjects) {

    private var isEditMode = false;
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    fun isEditMode(): Boolean = isEditMode;

    fun setEditMode( isEditModes:Boolean){this.isEditMode=isEditModes;}

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView;
        if (null == view) {
            view = mInflater.inflate(R.layout.adapter_sms_template, parent, false);
        }

        val item = getItem(position)
        val textDefault = view!!.findViewById<TextView>(R.id.text_default)
        val imgDel = view.findViewById<ImageView>(R.id.img_del)
        val textContent = view.findViewById<TextView>(R.id.text_content)

        // Edit mode controls only the delete icon's visibility. It is read again on each bind, so
        // a caller must refresh the list after setEditMode to see the change.
        imgDel.visibility = if (isEditMode) View.VISIBLE else View.GONE;
        item?.let { itemInstance->
            textDefault.visibility =  if(itemInstance.isDefault) View.VISIBLE else View.GONE
            textContent.text = itemInstance.content;
        }

        imgDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Rows whose item is null cannot be deleted.
                if (null == item) return;
                // The adapter's context must be an Activity, or this cast throws.
                DialogUtil.showChooseGrayGoogleDialog( context as Activity,R.string.s_tip,R.string.s_del_sms_template, object:DialogUtil.DialogOkCallBack{
                    override fun onClickOK() {
                        // With no network the confirmed delete stops here, before any progress
                        // dialog or request.
                        if(!ToolUtil.showNetResult(context, true)) return;
                        val loadingLabel = context.getString(R.string.s_loading);

                        DialogUtil.showProgressDialog(context,loadingLabel,false,false,false);
                        PServer.deleteSMSTemplate(PSP.userInfoId,item.id, object: PVServerCallback{
                            override fun onSuccess(`object`: Any?, requestType: PVServerCallback.RequestType?) {}

                            override fun onSuccess(requestType: PVServerCallback.RequestType) {}

                            // Of the success overloads, only this one acts. It runs removal,
                            // redraw and persistence in that order, so the saved JSON matches what
                            // the list shows.
                            override fun onSuccess(baseResponse: BaseResponse, requestType: PVServerCallback.RequestType) {
                                ViewUtil.showToastSuccess(context);
                                mObjects.remove(item);
                                notifyDataSetChanged();
                                PSP.setSPValue(PublicConstant.SMS_TEMPLATE_INFOS,Gson().toJson(mObjects));
                                // When the removal leaves exactly MIN_SMS_TEMPLATE_COUNT
                                // templates, edit mode is turned off and the screen reloads its
                                // data.
                                if( mObjects.size == PublicConstant.MIN_SMS_TEMPLATE_COUNT ){
                                    setEditMode(false);
                                    mUI.resetData();
                                }
                            }

                            override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {}
                            // On this failure, the list and preferences are left unchanged and
                            // only a failure toast appears.
                            override fun onFail(requestType: PVServerCallback.RequestType, responseCode: Int, message: String) {
                                ViewUtil.showToastFailed(context)
                            }})

                    }
                })

            }
        })

        return view;
    }
}

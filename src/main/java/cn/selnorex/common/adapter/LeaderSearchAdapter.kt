/*
 * Binds user search results (JoinModel) into list rows, each with an avatar, a name and a follow
 * toggle. getView reuses recycled rows through a ViewHolder kept in the view's tag, fills the row
 * from the item, and attaches a click listener that follows or unfollows the user through PServer.
 * The callbacks change the JoinModel in place and call notifyDataSetChanged so the row is redrawn
 * in its new state. A progress dialog from DialogUtil stays open until a success or failure
 * callback closes it.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.FollowFriendNet
import cn.selnorex.server.mode.Leard.JoinModel
import cn.selnorex.server.mode.base.BaseResponse

import com.facebook.drawee.view.SimpleDraweeView

class LeaderSearchAdapter(context: Context, objects: List<JoinModel>) : ArrayAdapter<JoinModel>(context, R.layout.adapter_leader_board_search, objects){

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Time of the last accepted click on any row's follow button. It belongs to the adapter, not
     * to a row, so a click on one row also blocks clicks on every other row for the next two
     * seconds.
     */
    var mLastClickTime : Long = 0
    var mOnFailListener :   OnFailListener? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rootView = convertView
        var viewHolder: ViewHolder? = null
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.adapter_leader_board_search, parent, false)
        }
        // A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
        // and the title color update below run only once per inflated view.
        viewHolder = rootView!!.tag as ViewHolder?
        if (viewHolder == null) {
            viewHolder = ViewHolder()
            viewHolder.imgHeadPhoto = rootView?.findViewById(R.id.img_head_photo)
            viewHolder.textName = rootView?.findViewById(R.id.text_name)
            viewHolder.textFollow = rootView?.findViewById(R.id.text_follow)
            DiffUIFromCustomTypeUtil.updateTitleTextColor(context, viewHolder.textName!!)
            rootView?.tag = viewHolder
        }
        val item = getItem(position)
        // Any gender other than -1 or 0 gets the women's placeholder. A null item gets it too,
        // because null is unequal to both values. Gender -1 and 0 get the men's placeholder.
        viewHolder.imgHeadPhoto?.hierarchy?.setPlaceholderImage(if (item?.gender != -1 && item?.gender != 0) R.mipmap.profile_avatar_women_sel else R.mipmap.profile_avatar_man_sel)
        // Falls back to Urls.HOST when ServerVal.host is empty. The icon URI is the host followed
        // directly by iconUrl, with nothing added between them.
        val host = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host
        viewHolder.imgHeadPhoto?.setImageURI(host + item?.iconUrl)
        viewHolder.textName?.text = item?.userName
        // An isFriend of -1 means not followed, so the row shows the follow label and background.
        // Every other value is shown as followed.
        viewHolder.textFollow?.setText(if (item?.isFriend == -1) R.string.s_follow else R.string.s_unfollow)
        DiffUIFromCustomTypeUtil.updateLeaderBoardFollowAndUnFollowBG(item?.isFriend == -1, viewHolder.textFollow)
        viewHolder.textFollow?.setBackgroundResource(if (item?.isFriend == -1) R.drawable.follow_text_back else R.drawable.unfollow_text_back)
        // A new listener is set on every bind so that it captures this position's item, not an
        // item that a recycled view showed before.
        viewHolder.textFollow?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                // ignore repeated clicks within 2 seconds
                if (currentTime - mLastClickTime > 2000) {
                    mLastClickTime = currentTime
                    val userModel = item ?: return
                    // The button stays disabled until the request ends, so each branch below
                    // re-enables it on every outcome, including when the network check fails.
                    v!!.isEnabled = false
                    if (item?.isFriend == -1) {
                        val context = context
                        if (ToolUtil.showNetResult(context)) {
                            val message = context.getString(R.string.s_loading)
                            DialogUtil.showProgressDialog(context, message, false, false)
                            val ddid = PSP.getDDID()
                            PServer.followFriend(object : PVServerCallback {
                                // On the follow path, only the BaseResponse success overload and
                                // the three-argument onFail re-enable the button and close the
                                // dialog. The other overloads only log or do nothing.
                                override fun onSuccess(requestType: RequestType) {
                                    LogUtil.i(TAG, "onSuccess 0")
                                }

                                override fun onSuccess(`object`: Any?, requestType: RequestType?) {

                                }

                                override fun onSuccess(baseResponse: BaseResponse?, requestType: RequestType) {
                                    v?.isEnabled = true
                                    LogUtil.i(TAG, "onSuccess 1")
                                    DialogUtil.closeDialog()
                                    ViewUtil.showToastSuccess(context)
                                    // Marks the model as followed in place and stores the memberId
                                    // returned by the follow. The unfollow branch later passes
                                    // that memberId to handleFriend.
                                    userModel?.isFriend = 1
                                    if (baseResponse is FollowFriendNet) {
                                        userModel?.memberId = baseResponse.memberId
                                    }
                                    notifyDataSetChanged()
                                }

                                override fun onFail(requestType: RequestType, responseCode: Int, message: String) {
                                    v?.isEnabled = true
                                    LogUtil.i(TAG, "onFail")
                                    // Closes the progress dialog.
                                    DialogUtil.closeDialog()
                                    ViewUtil.showToastFailed(context)
                                }

                                override fun onFail(requestType: RequestType?, message: String?) {

                                }
                            }, ddid, userModel?.ddId)
                        }else{
                            v?.isEnabled = true
                        }
                    } else  {
                        // Unfollow is sent with the model's memberId rather than its ddId, so it
                        // relies on a memberId already present on the model or set by an earlier
                        // follow in this adapter.
                        if (ToolUtil.showNetResult(context)) {
                            val message = context.getString(R.string.s_loading)
                            DialogUtil.showProgressDialog(context, message, false, false)
                            LogUtil.i(TAG, "delete friend")
                            PServer.handleFriend(object : PVServerCallback {
                                // On the unfollow path, the single-argument onSuccess restores the
                                // button and resets isFriend to -1. The BaseResponse overload only
                                // logs.
                                override fun onSuccess(requestType: RequestType) {
                                    v?.isEnabled = true
                                    LogUtil.i(TAG, "cancle follow succ 0")
                                    DialogUtil.closeDialog()
                                    ViewUtil.showToastSuccess(context)
                                    userModel.isFriend = -1
                                    notifyDataSetChanged()
                                }

                                override fun onSuccess(`object`: Any?, requestType: RequestType?) {

                                }

                                override fun onSuccess(response: BaseResponse, requestType: RequestType) {
                                    LogUtil.i(TAG, "cancle follow succ 1")
                                }

                                override fun onFail(requestType: RequestType, responseCode: Int, message: String) {
                                    v?.isEnabled = true
                                    LogUtil.i(TAG, "cancle follow fail")
                                    DialogUtil.closeDialog()
                                    ViewUtil.showToastFailed(context)
                                }

                                override fun onFail(requestType: RequestType?, message: String?) {

                                }
                            }, item?.memberId, 3)
                        }else{
                            v?.isEnabled = true
                        }
                    }
                }
            }

        })
        return rootView!!
    }

    /**
     * Caches a row's child views. Its fields stay null until the first bind of a newly inflated
     * row fills them.
     */
    inner class ViewHolder{
        var imgHeadPhoto : SimpleDraweeView ?= null
        var textName : TextView ?= null
        var textFollow : TextView ?= null
    }

    interface OnFailListener{
        fun onFail()
    }

    companion object {
        val TAG = LeaderSearchAdapter::class.java.simpleName
    }

}

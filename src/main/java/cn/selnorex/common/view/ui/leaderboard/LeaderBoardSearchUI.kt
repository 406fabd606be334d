/*
 * Runs a leaderboard search screen. The user types a keyword and presses the keyboard action,
 * which shows a loading dialog and sends a join query through pvServerCall. The reply comes back
 * through onServerSuccess, which fills the list with a LeaderSearchAdapter, or through
 * onServerFail, which shows a toast. mIsResume is set in initData and cleared in onPause, and it
 * decides whether a search may start and whether a failure is shown. The adapter reports failures
 * back through onFail, which repeats the query with the current field text.
 */
package cn.selnorex.common.view.ui.leaderboard

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.adapter.LeaderSearchAdapter
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.Leard.QueryJoinNet
import cn.selnorex.server.mode.base.BaseResponse

class LeaderBoardSearchUI(context: Context) : BaseUI(context), LeaderSearchAdapter.OnFailListener {
    private var mImgBack: ImageView? = null
    private var mEditSearch: EditText? = null
    private var mListSearchLeaderBoard: ListView? = null

    override fun init() {
        initView()
    }

    private fun initView() {
        // middle must be set before the three findViewById lookups, because all the views come
        // from this inflated layout.
        middle = View.inflate(context, R.layout.ui_leader_board_search, null) as ViewGroup
        mEditSearch = middle?.findViewById(R.id.edit_search)
        mImgBack = middle?.findViewById(R.id.img_back)
        mListSearchLeaderBoard = middle?.findViewById(R.id.list_search_leaderboard)

        mEditSearch?.setOnEditorActionListener(TextView.OnEditorActionListener { _, _, _ ->
            val text = mEditSearch?.text.toString().trim { it <= ' ' }
            // Text that is empty after trimming only shows a hint; returning true consumes the
            // action and no request is sent.
            if (TextUtils.isEmpty(text)) {
                ViewUtil.showToast(context, R.string.s_enter_search_tip)
                return@OnEditorActionListener true
            }

            // The query is sent only while the screen is resumed and showNetResult returns true;
            // otherwise only the keyboard is closed.
            if (mIsResume && ToolUtil.showNetResult(context)) {
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
                // The same keyword goes in both text arguments, along with the stored ddid and -1.
                pvServerCall.queryJoin(pvServerCallback, text, text, pvSpCall.ddid, -1)
            }
            //收起软键盘
            AppUtil.closeInputMethod(context, mEditSearch!!)
            true
        })
        mImgBack?.setOnClickListener(this)

        DiffUIFromCustomTypeUtil.updateLeaderBoardSearchBG(context, mEditSearch)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                goBack()
            }
        }

    }

    override fun initData() {
        super.initData()
        // A search is allowed only once this flag is true.
        mIsResume = true
    }

    override fun onPause() {
        super.onPause()
        mIsResume = false
        // Leaving the screen clears the flag and removes this UI from UIManager by its class.
        UIManager.deleteUI(javaClass)
    }

    override fun onFail() {
        //开启网络
        if (ToolUtil.showNetResult(context)) {
            val originStr = mEditSearch?.text.toString()
            // The range 0..lastIndex covers the whole string, so the keyword is the trimmed field
            // text; unlike the editor action, there is no empty check here.
            val keyword = originStr.substring(0..originStr.lastIndex).trim {
                it <= ' '
            }
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
            pvServerCall.queryJoin(pvServerCallback, keyword, keyword, pvSpCall.ddid, -1)
        }
    }

    override fun goBack() {
        // mEditSearch!! requires initView to have run before goBack.
        AppUtil.closeInputMethod(context, mEditSearch!!)
        UIManager.changeUI(LeaderBoardUI::class.java)
    }

    /**
     * 服务器返回数据成功
     *
     * @param requestType  返回类型
     * @param baseResponse 返回数据封装
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_JOIN -> {
                DialogUtil.closeDialog()
                if (baseResponse != null && baseResponse is QueryJoinNet) {
                    val accounts = baseResponse.accounts
                    // An empty account list still reaches the adapter assignment below, so old
                    // results are replaced by an empty list; a null list leaves the previous
                    // results showing.
                    if (accounts == null || accounts.size == 0) {
                        ViewUtil.showToast(context, R.string.s_user_not_found)
                    }
                    if (accounts != null) {
                        mListSearchLeaderBoard?.adapter = LeaderSearchAdapter(context, accounts)
                    }
                }
            }
            else -> {

            }
        }

    }

    /**
     * 服务器返回数据失败
     *
     * @param requestType 返回类型
     * @param errorCode   返回code
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        // While paused, a failure is ignored: no dialog is closed and no toast is shown.
        if (mIsResume) {
            DialogUtil.closeDialog()
            ViewUtil.showToast(context, R.string.s_search_friend_failed)
        }
    }

    override fun getID(): String? = ID.LEADER_SEARCH
}

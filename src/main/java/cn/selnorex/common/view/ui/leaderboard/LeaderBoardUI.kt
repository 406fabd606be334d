/*
 * Builds the leaderboard screen: it inflates the layout, shows the user's photo and name from
 * pvSpCall, and loads today's ranking through two chained server calls. initData asks for the DDID
 * when a network is available. When that succeeds, and the screen is still resumed, it requests
 * today's leaderboard. That reply fills the list and the user's own rank. mIsResume is set in
 * initData and cleared in onPause, and it gates both the follow-up request and the failure toast.
 * onResume queries the account again so that ACCOUNT_QUERY can refresh the photo and name.
 */
package cn.selnorex.common.view.ui.leaderboard

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.adapter.LeaderboardAdapter
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.Leard.GetLeardTodayNet
import cn.selnorex.server.mode.Leard.LeardTodayModel
import cn.selnorex.server.mode.base.BaseResponse

import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 排行榜的主界面
 */
class LeaderBoardUI(context: Context) : BaseUI(context) {
    /**
     * Tag for every LogUtil call in this class.
     */
    companion object {
        val TAG = LeaderBoardUI::class.java
            .simpleName
    }

    /**
     * Views found inside middle by initView; each stays null if the layout lacks its id.
     */
    private var mListLeaderBoard: ListView? = null
    private var mImgMyPhoto: SimpleDraweeView? = null
    private var mTextName: TextView? = null
    private var mTextRank: TextView? = null
    private var mTextMyStep: TextView? = null
    private var mImgSearch: ImageView? = null

    override fun init() {
        initView()
    }


    /**
     * Must run before initData, which dereferences mImgMyPhoto with !! and reads the other views
     * from middle.
     */
    private fun initView() {
        // 中间文件
        val view = View.inflate(context, R.layout.ui_leader_board, null) as ViewGroup
        middle = view
        mListLeaderBoard = middle?.findViewById(R.id.list_leaderboard) as ListView?
        mTextName = middle?.findViewById(R.id.text_name) as TextView?
        mImgMyPhoto = middle?.findViewById(R.id.img_my_photo) as SimpleDraweeView?
        mTextRank = middle?.findViewById(R.id.text_rank) as TextView?
        mTextMyStep = middle?.findViewById(R.id.text_my_step) as TextView?
        mImgSearch = middle?.findViewById(R.id.img_search) as ImageView?

        DiffUIFromCustomTypeUtil.updateGoneView4Allview(middle?.findViewById(R.id.iv_title_bg))
    }

    /**
     * Only the search image gets this listener, attached in initData; tapping it switches to the
     * search screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_search -> {
                UIManager.changeUI(LeaderBoardSearchUI::class.java)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Set before the DDID request below, because its success callback only goes on to the
        // leaderboard query while this is true.
        mIsResume = true

        // 加载头像
        AppUtil.updateHeadPhoto(mImgMyPhoto!!, pvSpCall)
        LogUtil.i(TAG, " pvSpCall.getGender(): " + pvSpCall.getGender())
        //  加载姓名
        var nameStr = pvSpCall.getFirstName() + " " + pvSpCall.getLastName()
        // The name defaults to "first last"; e.g. "Li" and "Lei" give "Li Lei". When the
        // single-name option is on, the stored full name is used instead.
        if (CustomConfig.isShowSingleUseName) {
            nameStr = pvSpCall.getName()
        }
        // If both parts are blank, the result is " ", which trims to empty, so the label is
        // cleared rather than showing a space.
        if (mTextName != null) {
            // 名字只有空白时显示为空
            mTextName!!.text = if (TextUtils.isEmpty(nameStr.trim { it <= ' ' })) "" else nameStr
        }
        mImgSearch?.setOnClickListener(this)
        // 开始加载排行榜
        if (CommonUtil.checkNetWork(context)) {
            // With no network nothing is requested and no message is shown.
            pvServerCall.queryDDID(pvServerCallback, pvSpCall.getAccountID())
        }
    }

    override fun onPause() {
        super.onPause()
        mIsResume = false
    }

    /**
     * The account result arrives in onServerSuccess as ACCOUNT_QUERY and refreshes the photo and
     * name there.
     */
    override fun onResume() {
        super.onResume()
        // 刷新头像
        PServer.accountQuery(pvServerCallback)
    }

    override fun goBack() {
        super.goBack()
        ViewUtil.showExitApp(context as Activity)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_DDID -> {
                // The DDID is read back from pvSpCall rather than from baseResponse.
                val ddid = pvSpCall.getDDID()

                LogUtil.i(TAG, "ddid is:" + ddid)
                if (this.mIsResume && ToolUtil.showNetResult(context)) {
                    // Today's date as yyyy-MM-dd is passed as both start and end, so the range
                    // covers one day; page index and count come from PublicConstant.
                    val piker = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val todayStr = piker.format(System.currentTimeMillis())
                    pvServerCall.queryLeardToday(pvServerCallback, ddid, todayStr, todayStr,
                            PublicConstant.DEFAULT_LEADER_PAGE_INDEX,
                            PublicConstant.DEFAULT_LEADER_PAGE_COUNT, "")
                }
            }
            PVServerCallback.RequestType.QUERY_LEARD_TODAY -> {
                LogUtil.i(TAG, "query leader today success")

                // A missing or empty details list leaves the previous list and rank on screen; the
                // dialog is closed either way.
                if (baseResponse is GetLeardTodayNet) {
                    val todayModels = baseResponse.details

                    if (todayModels != null && todayModels.size > 0) {
                        loadLeaderBoardList(todayModels)
                        computeRank(todayModels)
                    }
                }

                DialogUtil.closeDialog()
            }
            PVServerCallback.RequestType.ACCOUNT_QUERY -> {
                // 刷新头像
                AppUtil.updateHeadPhoto(mImgMyPhoto!!, pvSpCall)
                LogUtil.i(TAG, " pvSpCall.getGender(): " + pvSpCall.getGender())
                //  刷新姓名
                var nameStr = pvSpCall.getFirstName() + " " + pvSpCall.getLastName()
                if (CustomConfig.isShowSingleUseName) {
                    nameStr = pvSpCall.getName()
                }
                if (mTextName != null) {
                    mTextName!!.text = if (TextUtils.isEmpty(nameStr.trim { it <= ' ' })) "" else nameStr
                }
            }
            else -> {
            }
        }
    }

    /**
     * Only a failed DDID query reports to the user; other failures are ignored here.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {

            PVServerCallback.RequestType.QUERY_DDID -> {
                showFaildMessage()
            }
            else -> {
            }
        }
    }


    override fun getID(): String? {
        return ID.LEADER_BOARD
    }

    /**
     * The dialog is closed even when paused, but the toast is shown only while the screen is
     * resumed.
     */
    private fun showFaildMessage() {
        DialogUtil.closeDialog()

        if (this.mIsResume) {
            ViewUtil.showToast(context, R.string.s_get_leaderboard_failed)
        }
    }

    /**
     * 加载列表
     */
    private fun loadLeaderBoardList(leardTodayModels: List<LeardTodayModel>) {
        LogUtil.i(TAG, "loadLeaderBoardList")
        // A new adapter replaces any earlier one on each successful load.
        val leaderboardAdapter = LeaderboardAdapter(context, leardTodayModels)
        mListLeaderBoard?.adapter = leaderboardAdapter
        mListLeaderBoard?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The tapped entry is serialized to JSON and passed in the bundle under
                // KEY_LEADER_TODAY_MODEL to the detail screen.
                val todayMoedl = parent.adapter.getItem(position) as LeardTodayModel
                val todayMoedlStr = Gson().toJson(todayMoedl)
                val bundle = Bundle()
                bundle.putString(PublicConstant.KEY_LEADER_TODAY_MODEL, todayMoedlStr)
                UIManager.changeUI(LeaderUserDetailUI::class.java, bundle, false)
                LogUtil.e(TAG, "todayMoedlStr is " + todayMoedlStr.toString())

            }
        }
    }

    /**
     * 计算自己的排名
     */
    private fun computeRank(todayModels: List<LeardTodayModel>) {
        // Scans for the first entry whose ddId matches the user's own and takes its index plus one
        // as the rank, so the server's list order is the ranking. E.g. index 2 with 5000 steps
        // shows the s_rank string followed by "3", and "5000". If there is no match, both views
        // keep their earlier text.
        val ddid = pvSpCall.getDDID()
        val size = todayModels.size

        // 设置自己的名次
        for (i in 0..size - 1) {
            if (ddid != todayModels[i].ddId) {
                continue
            }

            // Zero steps show rank 0 and step count 0 instead of the list position.
            if (todayModels[i].sportsStep == 0) {
                // 为0，显示未排名
                mTextRank?.text = context.getString(R.string.s_rank) + "0"
                mTextMyStep?.text = "0"
            } else {
                mTextRank?.text = context.getString(R.string.s_rank) + (i + 1)
                mTextMyStep?.text = "" + todayModels[i].sportsStep
            }
            break
        }


    }
}

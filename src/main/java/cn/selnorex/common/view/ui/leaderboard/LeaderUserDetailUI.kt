/*
 * Shows one leaderboard member's detail screen: their photo, name, a follow or unfollow button,
 * and two tabs, Today and Medals. init builds the views and attaches click handling. initData
 * reads the member as JSON from the bundle, fills the header, shows the Today tab and requests the
 * member's medal totals. Server callbacks then update the follow state or fill the medal views. A
 * memberId of -1 in mTodayModel means there is no follow relation, and both onClick and
 * onServerSuccess read and rewrite it.
 */
package cn.selnorex.common.view.ui.leaderboard

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.LeaderTodayProgress
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.LeaderBoardTodayProgressBar
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LanguageUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.FollowFriendNet
import cn.selnorex.server.mode.Leard.LeardTodayModel
import cn.selnorex.server.mode.Leard.QueryTotalMedalNet
import cn.selnorex.server.mode.base.BaseResponse

import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The detail progress of friends.
 */

class LeaderUserDetailUI(context: Context) : BaseUI(context) {

    // 用户头像
    private var mUserPhoto: SimpleDraweeView? = null
    // 用户姓名
    private var mTextName: TextView? = null
    // 放入Today的进度条的容器
    private var mLayoutToday: LinearLayout? = null
    // 放入Medals信息的容器
    private var mLayoutMedals: LinearLayout? = null
    // 标记Today的状态TextView
    private var mTextTodayLine: TextView? = null
    // 标记Medals的状态TextView
    private var mTextMedalsLine: TextView? = null
    // 当前显示的是TODAY(0)还是MEDALS(1)
    private var mCurrTab = 0
    // Today tab
    private var mTextToday: TextView? = null
    // medal tab
    private var mTextMedals: TextView? = null
    // 用于标记是否已是朋友的UI
    private var mTextUnfollow: TextView? = null
    // 获取已有勋章数
    private var mTotalMedalNet: QueryTotalMedalNet? = null
    // 钻石勋章数目
    private var mTextDimonNum: TextView? = null
    // 金牌勋章数目
    private var mTextGoldNum: TextView? = null
    // 银牌勋章数目
    private var mTextSilverNum: TextView? = null
    // 铜牌勋章数目
    private var mTextBronzeNum: TextView? = null
    // 最后获得钻石显示的文本
    private var mTextDimonDate: TextView? = null
    // 最后获得金牌显示的文本
    private var mTextGoldDate: TextView? = null
    // 最后获得银牌显示的文本
    private var mTextSilverDate: TextView? = null
    // 最后获得铜牌显示的文本
    private var mTextBronzeDate: TextView? = null
    // 获取今天的信息Model
    private var mTodayModel: LeardTodayModel? = null
    // 总的勋章数
    private var mTextTotalMedals: TextView? = null

    companion object {
        /**
         * Log tag used by the LogUtil calls in initData.
         */
        private var TAG = LeaderUserDetailUI::class.java.simpleName
    }

    /**
     * initView must run first, because initEvent attaches listeners to the views that initView
     * looks up.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initView() {
        // Every later findViewById goes through this inflated root, so all view fields depend on
        // this assignment.
        middle = View.inflate(context, R.layout.ui_leader_user_detail, null) as ViewGroup
        mLayoutToday = middle?.findViewById(R.id.layout_today) as LinearLayout?
        mLayoutMedals = middle?.findViewById(R.id.layout_medals) as LinearLayout?
        mUserPhoto = middle?.findViewById(R.id.img_head_photo) as SimpleDraweeView?
        mTextName = middle?.findViewById(R.id.text_name) as TextView?
        mTextUnfollow = middle?.findViewById(R.id.text_follow) as TextView?

        // 意大利语下加粉/减粉按钮的高度设为58dp
        if ("it" == LanguageUtil.getLanguage()) {
            var layoutParam = mTextUnfollow?.layoutParams
            if (null != layoutParam) {
                layoutParam.height = UnitUtil.dp2px(context, 58f)
            }
            // The height is changed on the existing params object, and the params are set again so
            // the view lays itself out with the new height.
            mTextUnfollow?.layoutParams = layoutParam
        }

        mTextToday = middle?.findViewById(R.id.text_today) as TextView?
        mTextMedals = middle?.findViewById(R.id.text_medals) as TextView?
        mTextTodayLine = middle?.findViewById(R.id.text_today_line) as TextView?
        mTextMedalsLine = middle?.findViewById(R.id.text_medals_line) as TextView?
        mTextDimonNum = middle?.findViewById(R.id.text_dimon_num) as TextView?
        mTextGoldNum = middle?.findViewById(R.id.text_gold_num) as TextView?
        mTextSilverNum = middle?.findViewById(R.id.text_silver_num) as TextView?
        mTextBronzeNum = middle?.findViewById(R.id.text_bronze_num) as TextView?
        mTextDimonDate = middle?.findViewById(R.id.text_dimon_date) as TextView?
        mTextGoldDate = middle?.findViewById(R.id.text_gold_date) as TextView?
        mTextSilverDate = middle?.findViewById(R.id.text_silver_date) as TextView?
        mTextBronzeDate = middle?.findViewById(R.id.text_bronze_date) as TextView?
        mTextTotalMedals = middle?.findViewById(R.id.text_total_medals) as TextView?

        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, mTextName,
                mTextDimonDate, mTextGoldDate, mTextSilverDate, mTextBronzeDate)

        DiffUIFromCustomTypeUtil.updateLeaderBoardOrangeTextColor(context,mTextTotalMedals)

        // The spread passes the four medal icons as varargs, in the order diamond, gold, silver,
        // bronze.
        DiffUIFromCustomTypeUtil.updateLeaderBoardMedalsIcon(context,*arrayOf(middle?.findViewById(R.id.img_dimond) as ImageView?,
                middle?.findViewById(R.id.img_gold) as ImageView?,
                middle?.findViewById(R.id.img_silver) as ImageView?,
                middle?.findViewById(R.id.img_bronze) as ImageView?))

        // The count views and the title views are passed in the same diamond, gold, silver, bronze
        // order, so the helper can pair them by index.
        DiffUIFromCustomTypeUtil.updateLeaderBoardMedalsItemTitleSpanColor(context,arrayOf(mTextDimonNum, mTextGoldNum, mTextSilverNum, mTextBronzeNum),
                *arrayOf(middle?.findViewById(R.id.tv_diamond_title) as TextView?,
                        middle?.findViewById(R.id.tv_gold_title) as TextView?,
                        middle?.findViewById(R.id.tv_silver_title) as TextView?,
                        middle?.findViewById(R.id.tv_bronze_title) as TextView?))

    }

    private fun initEvent() {
        // The three views share the onClick handler below, which tells them apart by view id.
        setOnClickListener(mTextToday,mTextMedals,mTextUnfollow)
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    override fun onClick(v: View) {
        // Both tab clicks only set mCurrTab and redraw. No data is fetched here.
        when (v.id) {
            R.id.text_today -> {
                mCurrTab = Tab.TODAY
                refreshUI()
            }
            R.id.text_medals -> {
                mCurrTab = Tab.MEDALS
                refreshUI()
            }
            R.id.text_follow -> {
                // Nothing is sent unless ToolUtil.showNetResult returns true.
                if (ToolUtil.showNetResult(context)) {
                    // memberId -1 means this user is not followed, so the click sends a follow
                    // request keyed by the member's ddId. Any other memberId sends handleFriend
                    // with that memberId and action 3, which unfollows. The !! operators throw if
                    // the model or the needed field is null.
                    if (mTodayModel?.memberId == -1) {
                        var waitString = context.getString(R.string.s_loading)
                        DialogUtil.showProgressDialog(context, waitString, false, false)
                        // 添加粉,传入的是此人的DeviceID
                        pvServerCall.followFriend(pvServerCallback,pvSpCall.getDDID(),mTodayModel?.ddId!!)
                    } else {
                        var waitString = context.getString(R.string.s_loading)
                        DialogUtil.showProgressDialog(context, waitString, false, false)
                        // 减粉，传入的是被关注者的memberId
                        pvServerCall.handleFriend(pvServerCallback,mTodayModel?.memberId!!,3)
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The model arrives as a JSON string under KEY_LEADER_TODAY_MODEL. Gson returns null when
        // that string is null.
        val argumentsStr = bundle?.getString(PublicConstant.KEY_LEADER_TODAY_MODEL)
        mTodayModel = Gson().fromJson(argumentsStr, LeardTodayModel::class.java)

        LogUtil.i(TAG, "mTodayModel is $mTodayModel")

        // When the shown member's ddId equals this device's stored DDID, the screen shows the user
        // themselves, so the follow button is hidden. For anyone else the button starts with the
        // unfollow label, whatever memberId holds.
        if (null != mTodayModel && mTodayModel?.ddId == pvSpCall.getDDID()) {
            mTextUnfollow?.visibility = View.GONE
        } else {
            // 对方是不是自己的朋友
            updateUnfollowTextAndBG(false)
        }

        // Each initData resets to the Today tab, so the screen opens on Today even if Medals was
        // last selected.
        mCurrTab = Tab.TODAY

        mTextName?.text = mTodayModel?.userName

        LogUtil.i(TAG, "mTodayModel.iconUrl: ${mTodayModel?.iconUrl}" + ",mTodayModel.userName: ${mTodayModel?.userName}")

        // A gender of 1 picks the women avatar as the placeholder. Any other value, null included,
        // picks the man avatar.
        mUserPhoto?.hierarchy?.setPlaceholderImage(
                when( mTodayModel?.gender){
                    1-> R.mipmap.profile_avatar_women_sel
                    else-> R.mipmap.profile_avatar_man_sel
                }
        )

        // ServerVal.host is used when it is set, and Urls.HOST when it is empty.
        var hostUrl = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host

        // iconUrl is a path appended directly to the host. An empty value, "-" or " -" means there
        // is no photo, and the placeholder stays.
        if (!TextUtils.isEmpty(mTodayModel?.iconUrl) && !("-" == mTodayModel?.iconUrl || " -" == mTodayModel?.iconUrl)){
            mUserPhoto?.setImageURI("${hostUrl}${mTodayModel?.iconUrl}")
        }

        // 现默认TODAY
        refreshUI()

        // The medal totals come back through onServerSuccess as QUERY_TOTAL_MEDAL, and only then
        // are the medal views filled.
        if (ToolUtil.showNetResult(context)) {
            pvServerCall.queryTotalMedal(pvServerCallback,mTodayModel?.ddId!!)
        }
    }

    override fun onPause() {
        super.onPause()
        // Every pause removes this class's UI from UIManager.
        UIManager.deleteUI(javaClass)
    }

    override fun goBack() {
        // Back always returns to the leaderboard list.
        UIManager.changeUI(LeaderBoardUI::class.java)
    }

    /**
     * 更新加粉/减粉按钮的文字和背景
     * @param isFollow 存在加粉按钮还是减粉按钮
     */
    private fun updateUnfollowTextAndBG(isFollow: Boolean) {
        // isFollow true shows the follow label, used after an unfollow succeeds. False shows the
        // unfollow label, used after a follow succeeds and on first display.
        mTextUnfollow?.setText(if (isFollow) R.string.s_follow else R.string.s_unfollow)
        DiffUIFromCustomTypeUtil.updateLeaderBoardFollowAndUnFollowBGNew(isFollow,mTextUnfollow)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType,baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.HANDLE_FRIEND -> {
                // An unfollow succeeded, so memberId goes back to -1. The next button click then
                // sends a follow request.
                mTodayModel?.memberId = -1
                updateUnfollowTextAndBG(true)
                ViewUtil.showToastSuccess(context)
            }
            PVServerCallback.RequestType.FOLLOW_FRIEND -> {
                // The new relation's memberId is kept only when the response is a FollowFriendNet.
                // If it is not, memberId stays -1 while the label still switches to unfollow.
                if (baseResponse is FollowFriendNet) {
                    mTodayModel?.memberId = baseResponse.memberId
                }
                updateUnfollowTextAndBG(false)
                ViewUtil.showToastSuccess(context)
            }
            PVServerCallback.RequestType.QUERY_TOTAL_MEDAL -> {
                // refreshMedalViews runs in either case, using whatever mTotalMedalNet currently
                // holds.
                if (baseResponse is QueryTotalMedalNet) {
                    mTotalMedalNet = baseResponse
                }
                refreshMedalViews()
            }
            else -> {
            }
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType,errorCode: Int) {
        // All three request types show the same failure toast. Other request types are ignored.
        when(requestType){
            PVServerCallback.RequestType.HANDLE_FRIEND-> {  ViewUtil.showToastFailed(context) }
            PVServerCallback.RequestType.FOLLOW_FRIEND-> {  ViewUtil.showToastFailed(context) }
            PVServerCallback.RequestType.QUERY_TOTAL_MEDAL-> {  ViewUtil.showToastFailed(context) }
            else -> {
            }
        }
    }

    override fun getID(): String {
        // Identifier under which this screen is registered.
        return ID.LEADER_USER_DETAIL
    }

    /**
     * 刷新UI界面
     */
    private fun refreshUI() {
        // Only the Today branch rebuilds content. The Medals branch just switches visibility,
        // because its views are filled when the server answers.
        if (mCurrTab == Tab.TODAY) {
            mLayoutToday?.visibility = View.VISIBLE
            mTextTodayLine?.visibility = View.VISIBLE
            mTextMedalsLine?.visibility = View.GONE
            mLayoutMedals?.visibility = View.GONE

            // The bars are recreated from mTodayModel on every refresh. Clearing first keeps
            // repeated Today taps from stacking duplicate bars.
            mLayoutToday?.removeAllViews()

            // The drawables are indexed by the TYPE_LEADER_BOARD_* constants, which are also
            // passed as each bar's type.
            val progressDrawables = DiffUIFromCustomTypeUtil.returnLeaderBoardProgressDrawables()

            // 步数progress
            var stepProgress = LeaderTodayProgress(context.getString(R.string.s_steps),
                    "" + mTodayModel?.sportsStep,
                    context.getString(R.string.s_unit_step),
                    0.0,
                    progressDrawables[PublicConstant.TYPE_LEADER_BOARD_STEPS],
                    PublicConstant.TYPE_LEADER_BOARD_STEPS)

            // The step count is shown as a string. Each of the three bars gets 0.0 as its fourth
            // argument.
            mLayoutToday?.addView(LeaderBoardTodayProgressBar(context, stepProgress))


            // 热量progress
            var caloriesProgress = LeaderTodayProgress(context.getString(R.string.s_calories),
                    "" + (mTodayModel?.sportsCalorie!! / 1000).toInt(), context.getString(R.string.s_kcal_capital),
                    0.0,
                    progressDrawables[PublicConstant.TYPE_LEADER_BOARD_CALORIES],
                    PublicConstant.TYPE_LEADER_BOARD_CALORIES)

            // The calorie value shown is sportsCalorie divided by 1000 and truncated, so a stored
            // 12345 appears as 12.
            mLayoutToday?.addView(LeaderBoardTodayProgressBar(context, caloriesProgress))


            // 距离progress
            var distance: Float = 0F

            var distanceUnit = ""

            // Unit setting 1 shows miles, converted from the raw distance. Any other value shows
            // kilometres, and the distance is truncated to whole metres before conversion, so
            // 1500.7 becomes 1500 first.
            if (pvSpCall.unit == 1) {
                distance = UnitUtil.meterToMileN(mTodayModel?.sportsDistance!!)
                distanceUnit = context.getString(R.string.s_miles_capital)
            } else {
                distance = UnitUtil.meterToKMN(mTodayModel?.sportsDistance!!.toInt())
                distanceUnit = context.getString(R.string.s_km_capital)
            }



            // The Float is printed with its default toString, so the decimals shown are whatever
            // the conversion returned.
            var distanceProgress = LeaderTodayProgress(context.getString(R.string.s_distance), "$distance", distanceUnit, 0.0, progressDrawables[PublicConstant.TYPE_LEADER_BOARD_DISTANCE], PublicConstant.TYPE_LEADER_BOARD_DISTANCE)
            mLayoutToday?.addView(LeaderBoardTodayProgressBar(context, distanceProgress))


        } else {

            // The medal counts may still be blank here if the medal query has not answered yet.
            mTextMedalsLine?.visibility = View.VISIBLE
            mTextTodayLine?.visibility = View.GONE
            mLayoutToday?.visibility = View.GONE
            mLayoutMedals?.visibility = View.VISIBLE
        }

        // Runs for both tabs, so the tab text colours and underlines always follow mCurrTab.
        DiffUIFromCustomTypeUtil.updateLeaderBoardTabTextColor(context,mCurrTab,
                arrayOf(mTextTodayLine, mTextMedalsLine),mTextToday,mTextMedals)
    }

    /**
     * 用于刷新勋章的View显示信息
     */
    private fun refreshMedalViews() {
        // 总的勋章数目值
        var totalStr = context.getString(R.string.s_total_medals)

        // Locale.US keeps the digits ASCII whatever the device locale is. The total fills the
        // placeholder in s_total_medals.
        totalStr = String.format(Locale.US, totalStr, mTotalMedalNet?.total)

        mTextTotalMedals?.text = totalStr

        // 钻石勋章数目值
        mTextDimonNum?.text = "" + mTotalMedalNet?.diamondSum
        // 金牌数目
        mTextGoldNum?.text = "" + mTotalMedalNet?.goldSum
        // 银牌数目
        mTextSilverNum?.text = "" + mTotalMedalNet?.silverSum
        // 铜牌数目
        mTextBronzeNum?.text = "" + mTotalMedalNet?.bronzeSum

        // The date texts are cleared first so a medal with no date shows blank instead of text
        // left from an earlier response.
        mTextDimonDate?.text=""
        mTextSilverDate?.text=""
        mTextGoldDate?.text=""
        mTextBronzeDate?.text=""

        // Chinese is decided from the device's default locale. The Italian branch in
        // getLastEarnedDate uses PublicVar.language instead.
        var isChinese="zh"== (Locale.getDefault().language)

        // last earned date
        if (!TextUtils.isEmpty(mTotalMedalNet?.diamondDate)) {
            // Each date is formatted only when the server sent a non-empty value. The others stay
            // blank.
            mTextDimonDate?.text = getLastEarnedDate(mTotalMedalNet?.diamondDate!!,isChinese)
        }

        if (!TextUtils.isEmpty(mTotalMedalNet?.goldDate)) {
            mTextGoldDate?.text = getLastEarnedDate(mTotalMedalNet?.goldDate!!,isChinese)
        }

        if (!TextUtils.isEmpty(mTotalMedalNet?.silverDate)) {
            mTextSilverDate?.text = getLastEarnedDate(mTotalMedalNet?.silverDate!!,isChinese)
        }

        if (!TextUtils.isEmpty(mTotalMedalNet?.bronzeDate)) {
            mTextBronzeDate?.text = getLastEarnedDate(mTotalMedalNet?.bronzeDate!!,isChinese)
        }

    }

    /**
     * Builds the "last earned" line for one medal from the server's date string. The branch is
     * chosen by app language, then by isZH.
     */
    private fun getLastEarnedDate(earnedDate: String, isZH: Boolean): String {
        var earnedDateTemp = earnedDate
        var lastEarnedDate = context.getString(R.string.s_medals_last_earned_date)

        when (PublicVar.language) {
        // italy上的传过来的时间特殊点，需要处理一下
            "it" -> {
                // Italian uses a separate label, s_medals_last_earned_date1, followed by the date.
                // It is joined by concatenation, not String.format.
                val lastEarnedDateIt = context.getString(R.string.s_medals_last_earned_date1)
                // The Italian date is converted to a timestamp and back to a string through
                // TimeUtil, using TimeUtil's format codes 2 and 30.
                earnedDateTemp = TimeUtil.timeStampToString(TimeUtil.getTimeStamp(earnedDateTemp, 2), 30)

                return lastEarnedDateIt + "" + earnedDateTemp
            }
            else -> {
                if (isZH) {
                    // For Chinese, the server string is inserted unchanged.
                    return String.format(Locale.CHINA, lastEarnedDate, earnedDateTemp)
                } else {
                    // Other languages expect yyyy-MM-dd and rewrite it as MMM.dd.yyyy with English
                    // month names. For example, month 03 and day 05 become Mar.05 followed by the
                    // year.
                    val ymdFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val targetFormat = SimpleDateFormat("MMM.dd.yyyy", Locale.US)
                    try {
                        earnedDateTemp = targetFormat.format(ymdFormat.parse(earnedDateTemp))
                        return String.format(Locale.US, lastEarnedDate, "" + earnedDateTemp)
                    } catch (e: Exception) {
                        // If the string does not parse as yyyy-MM-dd, the raw server text is
                        // inserted instead.
                        return String.format(Locale.CHINA, lastEarnedDate, earnedDateTemp)
                    }
                }
            }
        }
    }

    /**
     * 定义Today和Medals tab常量
     */
    interface Tab {
        /**
         * These are the only two values mCurrTab takes. refreshUI compares against them and also
         * passes them to the tab colour helper.
         */
        companion object {
            val TODAY = 0
            val MEDALS = 1
        }
    }
}

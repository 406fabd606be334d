/*
 * Runs the gender step of the profile flow. initData sets the step type before the base setup,
 * replaces a negative stored gender with the default and shows the matching avatar. Tapping an
 * avatar stores updateGender (1 for women, 0 for man). Outside the drawer the choice goes straight
 * into userInfo and Next only navigates. From the drawer, Next saves to the server only when the
 * value changed, keeping the old value so a failed save can restore it; on success goServerResult
 * syncs the watch and navigates.
 */
package cn.selnorex.common.view.ui.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.ProfileLinearLayout
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPDefaultCommonValue

class MyProfileGenderUI(context: Context) : MyProfileBaseUI(context) {

    // ImageView控件
    private var iv_profile_gender_man: ImageView? = null
    private var iv_profile_gender_women: ImageView? = null
    // 修改后的性别值
    private var updateGender = 0

    /**
     * Holds the gender from before an optimistic update, so goServerResult can put it back if the
     * save fails.
     */
    private var genderBeforeSave = 0 // 提交前的性别

    override fun init() {
        // Binds btn_next and the top icon here because the base initData uses btn_next.
        middle = View.inflate(context, R.layout.ui_my_profile_gender, null) as ViewGroup
        btn_next = middle?.findViewById(R.id.btn_next) as Button
        pll_profile_top_icon = middle?.findViewById(R.id.pll_profile_top_icon) as ProfileLinearLayout
        iv_profile_gender_women = middle?.findViewById(R.id.iv_profile_gender_women) as ImageView?
        iv_profile_gender_man = middle?.findViewById(R.id.iv_profile_gender_man) as ImageView?
        // Listens
        setOnClickListener(iv_profile_gender_man, iv_profile_gender_women, btn_next)
    }

    override fun initData() {
        // Must come before super.initData, which uses the type to raise selectPos and to navigate.
        showProfileType = PublicConstant.TYPE_MY_PROFILE_GENDER
        // -1 means no avatar has been tapped on this visit, so the display falls back to
        // userInfo.gender.
        updateGender = -1
        super.initData()
        // The !! requires a bundle to be present when this screen opens.
        pll_profile_top_icon.isAlreadyClick(bundle!!, userInfo?.selectPos ?: 0, showProfileType)
        initGender()
        setGenderImage()
    }

    override fun getID(): String? = ID.SET_PROFILE_GENDER

    override fun goServerResult(requestType: RequestType, isSuccess: Boolean) {
        if (requestType == RequestType.ACCOUNT_EDIT) {
            LogUtil.i(TAG, "编辑用户信息--isSuccess: $isSuccess")
            if (isSuccess) {
                // Sets the new value, pushes it to the watch, then moves on; with the drawer open
                // that means ActivityUI.
                userInfo?.gender = updateGender
                updateUserInfoToWatch()
                goNext0rBack(true)
            } else if (isDrawerOpen) {
                // Restores the earlier gender after a failed save; outside the drawer this screen
                // never saves, so there is nothing to undo.
                userInfo?.gender = genderBeforeSave
            }
        }
    }

    /**
     * 处理用户性别，如果小于0，则给一个默认值
     */
    private fun initGender() {
        if (userInfo != null) {
            // A stored -1 becomes DEFAULT_GENDER, while 0 or 1 is kept as it is.
            userInfo?.gender = if (userInfo?.gender!! < 0)
                SPDefaultCommonValue.DEFAULT_GENDER
            else userInfo?.gender!!
        }
    }

    /**
     * 回显当前的用户性别
     */
    private fun setGenderImage() {
        // With updateGender -1 and a stored 1, gender is 1, so the selected women avatar is shown.
        val gender = if (updateGender < 0)
            userInfo?.gender
        else updateGender

        // 0表示男性，其他值表示女性
        iv_profile_gender_women?.setImageResource(if (gender == 0)
            R.mipmap.profile_avatar_women
        else R.mipmap.profile_avatar_women_sel)

        iv_profile_gender_man?.setImageResource(if (gender == 0)
            R.mipmap.profile_avatar_man_sel
        else R.mipmap.profile_avatar_man)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                if (isDrawerOpen) {
                    // If nothing changed or nothing was tapped, it only navigates, which from the
                    // drawer means ActivityUI, and makes no server call.
                    if ((isDrawerOpen && userInfo?.gender == updateGender) || updateGender < 0) {
                        goNext0rBack(true)
                        return
                    }
                    // When showNetResult returns false, nothing is saved and the screen stays
                    // open.
                    if (ToolUtil.showNetResult(context)) {
                        genderBeforeSave = userInfo?.gender ?: 0
                        userInfo?.gender = updateGender
                        saveUserInfoToServer(userInfo!!)
                    }
                } else {
                    goNext0rBack(true)
                }
            }
            else -> {
                // Any other registered view is one of the two avatars: the women avatar gives 1
                // and the other gives 0.
                updateGender = if (v.id == R.id.iv_profile_gender_women)
                    1
                else 0

                setGenderImage()
                if (!isDrawerOpen) {
                    // Outside the drawer the choice goes into userInfo at once, and initBundle
                    // carries it to the next step.
                    userInfo?.gender = updateGender
                }
            }
        }
    }

    companion object {
        private var TAG = MyProfileGenderUI::class.java.simpleName
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG, "isOpen :$isDrawerOpen")
        // 若从菜单进入，则不显示顶部图标
        pll_profile_top_icon.visibility = if (isDrawerOpen)
            View.GONE
        else View.VISIBLE
        btn_next.text = context.getString(if (isDrawerOpen)
            R.string.s_ok
        else R.string.s_next)
    }
}

/*
 * Shows the row of six profile step icons at the top of the profile pages and lets the user jump
 * back to steps already reached. Three icon arrays are loaded before the layout is inflated, so
 * setPosition can use them and iconList. isAlreadyClick stores the bundle, enables clicks on icons
 * up to the current step, then redraws every icon. The redraw marks the shown step as selected,
 * earlier steps as done and later ones as not done. A click opens the matching profile UI with the
 * stored bundle and reports the step index, 0 to 5, to the registered listener.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.profile.MyProfileBirthdayUI
import cn.selnorex.common.view.ui.profile.MyProfileCountryUI
import cn.selnorex.common.view.ui.profile.MyProfileGenderUI
import cn.selnorex.common.view.ui.profile.MyProfileHeightUI
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.common.view.ui.profile.MyProfileWeightUI
import cn.selnorex.presenter.util.LogUtil

/**
 * Profile顶部Profile小图标的已点击状态的View
 *
 */
class ProfileLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {
    //顶部图标的ImageView
    private var iv_profile_personal_top_icon: ImageView? = null
    private var iv_profile_area_top_icon: ImageView? = null
    private var iv_profile_gender_top_icon: ImageView? = null
    private var iv_profile_birth_top_icon: ImageView? = null
    private var iv_profile_weight_top_icon: ImageView? = null
    private var iv_profile_height_top_icon: ImageView? = null
    private var unSelectFirstArray: IntArray? = null//未完成的图标列表
    private var unSelectedArray: IntArray? = null//已完成，未选中状态的图标列表
    private var selectArray: IntArray? = null//选中状态的图标列表
    /**
     * Order is personal, gender, birth, height, weight, area, so indexes 0 to 5 match the
     * positions reported by onClick and the indexes into the three icon arrays.
     */
    private var iconList: MutableList<ImageView>? = null//图标列表
    /**
     * Stays null until isAlreadyClick runs, so onClick ignores every click before that.
     */
    private var bundle: Bundle? = null//状态对象
    private var layoutItemClickListener: OnLayoutItemClickListener? = null//图标点击事件回调

    init {
        // The arrays must be loaded before the view exists, because setPosition reads both.
        initList()
        initView()
    }

    private fun initList() {
        selectArray = DiffUIFromCustomTypeUtil.updateProfileTopIconSelectArray()
        unSelectedArray = DiffUIFromCustomTypeUtil.updateProfileTopIconSelectedArray()
        unSelectFirstArray = DiffUIFromCustomTypeUtil.updateProfileTopIconFirstArray()
    }

    private fun initView() {
        val view = inflate(getContext(), R.layout.wg_profile_top_icon, this)
        iv_profile_personal_top_icon = view.findViewById(R.id.iv_profile_personal_top_icon)
        iv_profile_area_top_icon = view.findViewById(R.id.iv_profile_area_top_icon)
        iv_profile_gender_top_icon = view.findViewById(R.id.iv_profile_gender_top_icon)
        iv_profile_birth_top_icon = view.findViewById(R.id.iv_profile_birth_top_icon)
        iv_profile_weight_top_icon = view.findViewById(R.id.iv_profile_weight_top_icon)
        iv_profile_height_top_icon = view.findViewById(R.id.iv_profile_height_top_icon)
        // Clearing keeps the list at exactly six entries even if this method runs again.
        if (iconList == null) iconList = mutableListOf()
        iconList?.clear()
        // The !! throws if the inflated layout lacks any of the six ids.
        iconList?.add(iv_profile_personal_top_icon!!)
        iconList?.add(iv_profile_gender_top_icon!!)
        iconList?.add(iv_profile_birth_top_icon!!)
        iconList?.add(iv_profile_height_top_icon!!)
        iconList?.add(iv_profile_weight_top_icon!!)
        iconList?.add(iv_profile_area_top_icon!!)
    }

    /**
     * 设置页面已点击后的状态,及设置图标的点击事件
     *
     */
    fun isAlreadyClick(bundle: Bundle, position: Int, item: Int) {
        this.bundle = bundle

        // Listeners are set before the redraw, so the clickable icons match the step being drawn.
        setItemClick(position)
        setPosition(position, item)
    }

    /**
     * Enables icons 0 through position: position 3 enables personal, gender, birth and height.
     * Position 0, or any value outside 1 to 5, adds no listener. This method adds listeners and
     * removes none, so icons enabled by an earlier call stay clickable.
     */
    fun setItemClick(position: Int) {
        when (position) {
            1 -> {
                iv_profile_gender_top_icon?.setOnClickListener(this)
                iv_profile_personal_top_icon?.setOnClickListener(this)
            }
            2 -> {
                iv_profile_birth_top_icon?.setOnClickListener(this)
                iv_profile_gender_top_icon?.setOnClickListener(this)
                iv_profile_personal_top_icon?.setOnClickListener(this)
            }
            3 -> {
                iv_profile_height_top_icon?.setOnClickListener(this)
                iv_profile_birth_top_icon?.setOnClickListener(this)
                iv_profile_gender_top_icon?.setOnClickListener(this)
                iv_profile_personal_top_icon?.setOnClickListener(this)
            }
            4 -> {
                iv_profile_weight_top_icon?.setOnClickListener(this)
                iv_profile_height_top_icon?.setOnClickListener(this)
                iv_profile_birth_top_icon?.setOnClickListener(this)
                iv_profile_gender_top_icon?.setOnClickListener(this)
                iv_profile_personal_top_icon?.setOnClickListener(this)
            }
            5 -> {
                iv_profile_area_top_icon?.setOnClickListener(this)
                iv_profile_weight_top_icon?.setOnClickListener(this)
                iv_profile_height_top_icon?.setOnClickListener(this)
                iv_profile_birth_top_icon?.setOnClickListener(this)
                iv_profile_gender_top_icon?.setOnClickListener(this)
                iv_profile_personal_top_icon?.setOnClickListener(this)
            }
        }
    }

    /**
     * mSelectPos is the furthest step reached and item is the step shown. Every index of
     * selectArray must also be valid in iconList and the other two arrays, and item must be one of
     * those indexes.
     */
    fun setPosition(mSelectPos: Int, item: Int) {
        LogUtil.i(TAG, "mSelectPos: $mSelectPos,item: $item")
        var mPosition = mSelectPos
        // Clamps the step to the last array index, so with six icons a step of 9 is treated as 5.
        if (mPosition > selectArray?.size!! - 1) {
            mPosition = selectArray?.size!! - 1
        }
        iconList!![item].setImageResource(selectArray!![item])
        for (i in selectArray!!.indices) {
            if (i == item) continue
            // Example with six icons, mSelectPos 2 and item 1: icon 1 gets its selected image,
            // icons 0 and 2 get the done image, and icons 3 to 5 get the not done image.
            if (mPosition >= i) iconList!![i].setImageResource(unSelectedArray!![i])
            else iconList!![i].setImageResource(unSelectFirstArray!![i])

        }
    }

    override fun onClick(v: View) {
        if (bundle == null) return
        var position = 0
        // An id outside these six leaves position at 0, so the listener is still told 0.
        when (v.id) {
            R.id.iv_profile_personal_top_icon -> {
                UIManager.changeUI(MyProfileNameUI::class.java, bundle, false)
                position = 0
            }
            R.id.iv_profile_gender_top_icon -> {
                UIManager.changeUI(MyProfileGenderUI::class.java, bundle, false)
                position = 1
            }
            R.id.iv_profile_birth_top_icon -> {
                UIManager.changeUI(MyProfileBirthdayUI::class.java, bundle, false)
                position = 2
            }
            R.id.iv_profile_height_top_icon -> {
                UIManager.changeUI(MyProfileHeightUI::class.java, bundle, false)
                position = 3
            }
            R.id.iv_profile_weight_top_icon -> {
                UIManager.changeUI(MyProfileWeightUI::class.java, bundle, false)
                position = 4
            }
            R.id.iv_profile_area_top_icon -> {
                UIManager.changeUI(MyProfileCountryUI::class.java, bundle, false)
                position = 5
            }
        }
        // Runs after the UI change, so the listener sees the step that was just opened.
        layoutItemClickListener?.onLayoutItemClick(position)
    }

    /**
     * 设置图标的点击事件
     *
     * @param layoutItemClickListener
     */
    fun setOnLayoutItemClickListener(layoutItemClickListener: OnLayoutItemClickListener) {
        this.layoutItemClickListener = layoutItemClickListener
    }

    interface OnLayoutItemClickListener {
        /**
         * 图标的点击回调
         *
         * @param position
         */
        fun onLayoutItemClick(position: Int)
    }

    companion object {
        private val TAG = ProfileLinearLayout::class.java.simpleName
    }
}

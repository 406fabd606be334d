/*
 * A profile step where the user enters either one name or a first and last name, chosen by
 * CustomConfig.isShowSingleUseName, and can replace the avatar from the album or the camera. init
 * inflates the layout and wires clicks and focus listeners. initData fills the fields from
 * userInfo, or from names saved before the photo picker left the screen, and then shows the
 * avatar. With the drawer closed, btn_next validates the names, writes them into userInfo and
 * moves on. With the drawer open, it sends an image upload and/or an account edit, and
 * requestServerNum counts the replies before goServerResult moves forward.
 */
package cn.selnorex.common.view.ui.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.EditTextMost
import cn.selnorex.common.view.ui.dialog.AlbumDialog
import cn.selnorex.common.view.ui.widget.ProfileLinearLayout
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.sp.SPManager

import com.facebook.drawee.view.SimpleDraweeView
import com.vdurmont.emoji.EmojiParser

import java.io.File

class MyProfileNameUI(context: Context) : MyProfileBaseUI(context) {
    private var et_profile_name_first_name: EditTextMost? = null
    private var et_profile_name_last_name: EditTextMost? = null
    private var ll_sign_first_name: LinearLayout? = null
    private var ll_sign_last_name: LinearLayout? = null
    private var ll_sign_email: LinearLayout? = null
    private var iv_sign_first_name: ImageView? = null
    private var iv_sign_last_name: ImageView? = null
    private var iv_sign_email: ImageView? = null

    private var civ_profile_name_change_avatar: SimpleDraweeView? = null

    /**
     * Focus codes passed to updateBg; TYPE_OTHER matches neither row, so passing it clears both
     * highlights.
     */
    private var TYPE_TOP = 0
    private val TYPE_BOTTOM = 1
    private val TYPE_OTHER = 2
    /**
     * Cap of 32 characters, used both as the EditTextMost limit and to truncate prefilled names; a
     * 40-character stored name is shown as its first 32.
     */
    private val maxLen = 32

    /**
     * Values sent to the server, kept so goServerResult can copy them into userInfo once the edit
     * succeeds.
     */
    private var updateFirstName: String? = null
    private var updateLastName: String? = null

    /**
     * Last known text of each field, written back in onResume and whenever initEditTextStyle finds
     * an empty name.
     */
    private var mFirstName: String? = null
    private var mLastName: String? = null
    /**
     * Text captured when the avatar is tapped, so that initData can put it back when the screen
     * returns with a photo (isSnap).
     */
    private var avtarName: String? = null
    private var avatarFirstName: String? = null
    private var avatarLastName: String? = null

    /**
     * Chooses the camera path over the storage path in onPermissionsGranted.
     */
    private var isTakePhoto = false
    private var dialog: AlbumDialog? = null
    /**
     * Read from the bundle in initData; true when the screen comes back holding a newly picked or
     * taken photo.
     */
    private var isSnap: Boolean? = false
    /**
     * Photo path taken from the bundle; it is uploaded, deleted on a failed upload, and recorded
     * in SP when moving forward.
     */
    private var file: File? = null
    private var ll_set_profile_name_main: LinearLayout? = null

    private var tv_profile_email: TextView? = null


    /**
     * The last-name row and its icon are looked up through the ll_sign_password and
     * iv_sign_password ids.
     */
    override fun init() {
        middle = View.inflate(context, R.layout.ui_my_profile_name, null) as ViewGroup
        btn_next = middle?.findViewById(R.id.btn_next) as Button
        ll_set_profile_name_main = middle?.findViewById(R.id.ll_set_profile_name_main) as LinearLayout?
        pll_profile_top_icon = middle?.findViewById(R.id.pll_profile_top_icon) as ProfileLinearLayout

        civ_profile_name_change_avatar = middle?.findViewById(R.id.civ_profile_name_change_avatar) as SimpleDraweeView?
        et_profile_name_first_name = middle?.findViewById(R.id.et_profile_first_name) as EditTextMost?
        et_profile_name_last_name = middle?.findViewById(R.id.et_profile_last_name) as EditTextMost?
        ll_sign_first_name = middle?.findViewById(R.id.ll_sign_first_name) as LinearLayout?
        ll_sign_last_name = middle?.findViewById(R.id.ll_sign_password) as LinearLayout?
        ll_sign_email = middle?.findViewById(R.id.ll_sign_email) as LinearLayout?
        iv_sign_first_name = middle?.findViewById(R.id.iv_sign_first_name) as ImageView?
        iv_sign_last_name = middle?.findViewById(R.id.iv_sign_password) as ImageView?
        iv_sign_email = middle?.findViewById(R.id.iv_sign_email) as ImageView?
        tv_profile_email = middle?.findViewById(R.id.tv_profile_email) as TextView?
        setOnClickListener()
    }

    private fun setOnClickListener() {
        setOnClickListener(ll_set_profile_name_main, civ_profile_name_change_avatar, btn_next)
        // Gaining focus highlights this row; losing it passes false, which clears both rows until
        // the other field reports focus.
        et_profile_name_first_name?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                updateBg(TYPE_TOP, hasFocus)
            }
        }
        et_profile_name_last_name?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                updateBg(TYPE_BOTTOM, hasFocus)
            }
        }
    }

    /**
     * Each row gets the highlight background and focused icon only when widgetType names that row
     * and isFocus is true; every other row is reset, so at most one row is highlighted.
     */
    private fun updateBg(widgetType: Int, isFocus: Boolean) {
        if (ll_sign_first_name != null) {
            ll_sign_first_name?.setBackgroundResource(
                    if (widgetType == TYPE_TOP && isFocus) R.mipmap.sign_edit_bg
                    else android.R.color.transparent)
        }
        if (ll_sign_last_name != null) {
            ll_sign_last_name?.setBackgroundResource(
                    if (widgetType == TYPE_BOTTOM && isFocus) R.mipmap.sign_edit_bg
                    else android.R.color.transparent)
        }
        if (iv_sign_last_name != null) {
            iv_sign_last_name?.setImageBitmap(DiffUIFromCustomTypeUtil.updateProfileAccountBitmap(context, widgetType == TYPE_BOTTOM && isFocus))
        }
        if (iv_sign_first_name != null) {
            iv_sign_first_name?.setImageBitmap(DiffUIFromCustomTypeUtil.updateProfileAccountBitmap(context, widgetType == TYPE_TOP && isFocus))
        }
    }

    override fun initData() {
        // Both are set before super.initData runs, so the counter starts at zero on every entry to
        // the screen.
        showProfileType = PublicConstant.TYPE_MY_PROFILE_NAME
        requestServerNum = 0
        super.initData()

        isSnap = bundle?.getBoolean(PublicConstant.AVATAR_SNAP, false)

        // Falls back to the account ID when no email is stored.
        val testEmail = if (TextUtils.isEmpty(pvSpCall.email)) pvSpCall.accountID else pvSpCall.email
        DiffUIFromCustomTypeUtil.showProfileEmail(ll_sign_email!!, pvSpCall)
        DiffUIFromCustomTypeUtil.showProfileUserName(ll_sign_last_name!!)
        tv_profile_email?.text = testEmail

        // bundle and selectPos are force-unwrapped, so either being null throws here.
        pll_profile_top_icon.isAlreadyClick(bundle!!, userInfo?.selectPos!!, showProfileType)

        updateBg(TYPE_OTHER, false)

        // In single-name mode only the first field is used, holding userInfo.name.
        if (CustomConfig.isShowSingleUseName) {
            initEditTextStyle(et_profile_name_first_name, userInfo?.name!!, avtarName)
        } else {
            initEditTextStyle(et_profile_name_first_name, userInfo?.firstName!!, avatarFirstName)
            initEditTextStyle(et_profile_name_last_name, userInfo?.lastName!!, avatarLastName)
        }
        setAvatarIcon()
    }

    /**
     * Uses the name saved at the avatar tap when a photo was just taken and that name is
     * non-empty, otherwise the stored name. It truncates to maxLen, puts the cursor at the end and
     * remembers the name in mFirstName or mLastName. When the name is empty it restores both
     * fields and shows a hint.
     */
    private fun initEditTextStyle(editText: EditTextMost?, nameArg: String, avatarName: String?) {

        // Identity comparison with the first-name field decides which remembered value and which
        // hint apply.
        val isFirstName = editText == et_profile_name_first_name
        editText?.setMaxLen(maxLen)
        var name = if (isSnap!! && !TextUtils.isEmpty(avatarName)) avatarName!! else nameArg
        if (name.length > maxLen) name = name.substring(0, maxLen)
        editText?.setText(name)
        if (!TextUtils.isEmpty(name)) {
            try {
                if (isFirstName) {
                    mFirstName = name
                    editText?.setSelection(name.length)
                } else {
                    mLastName = name
                    editText?.setSelection(name.length)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Both fields are reset, not just this one, because either remembered value may
            // already be set by the other call.
            et_profile_name_first_name?.setText(mFirstName)
            et_profile_name_last_name?.setText(mLastName)
            editText?.setHint(
                    when {
                        isFirstName -> if (CustomConfig.isShowSingleUseName) R.string.s_name else R.string.s_first_name
                        else -> R.string.s_last_name
                    })
        }
    }

    private fun setAvatarIcon() {
        // Without a new photo, any leftover temporary snapshot is deleted.
        if (!isSnap!!) {
            File(PublicConstant.PATH_TEMP_PHOTO_SNAP).delete()
        }
        LogUtil.i(TAG, "setAvatarIcon->isSnap: $isSnap")
        if (isSnap!!) {
            // Show the freshly taken photo once storage access is granted
            file = File(bundle?.getString(PublicConstant.AVATAR_PHOTO) ?: "")
            // Type 2 tells grantedWriteStorageDetail to show the photo instead of opening the
            // album.
            grantedPermissionType = 2
            isTakePhoto = false
            openPermissionWriteStorage()
        } else {
            AppUtil.updateHeadPhoto(civ_profile_name_change_avatar!!, pvSpCall)
        }
    }

    override fun goBack() {
        nameGoNextOrBack(false)
    }

    override fun getID(): String? {
        return ID.SET_PROFILE_NAME
    }

    /**
     * A successful edit copies the sent names into userInfo, and a failed upload deletes the photo
     * file. The counter drops on success and failure alike, but only a success that brings it to
     * zero navigates. Example: an upload and an edit give 2; upload success makes 1 and nothing
     * happens; edit success makes 0 and the screen moves on.
     */
    override fun goServerResult(requestType: PVServerCallback.RequestType, isSuccess: Boolean) {
        if (requestType == PVServerCallback.RequestType.ACCOUNT_EDIT) {
            LogUtil.i(TAG, "编辑用户信息成功")
            if (isSuccess) {
                if (CustomConfig.isShowSingleUseName) {
                    if (userInfo != null) userInfo?.name = if (TextUtils.isEmpty(updateFirstName)) userInfo?.name!! else updateFirstName!!
                } else {
                    setName(updateFirstName!!, updateLastName!!)
                }
            }
            requestServerNum--
        } else if (requestType == PVServerCallback.RequestType.UPLOAD_IMAGE) {
            LogUtil.i(TAG, "上传头像成功")
            if (!isSuccess) {
                if (file != null) file?.delete()
            }
            requestServerNum--
        }
        if (isSuccess && requestServerNum == 0) {
            nameGoNextOrBack(true)
        }
    }

    /**
     * An empty argument keeps the existing userInfo value instead of clearing it.
     */
    private fun setName(firstName: String, lastName: String) {
        if (userInfo != null) userInfo?.firstName = if (TextUtils.isEmpty(firstName)) userInfo?.firstName!! else firstName
        if (userInfo != null) userInfo?.lastName = if (TextUtils.isEmpty(lastName)) userInfo?.lastName!! else lastName
    }

    /**
     * With the drawer open, AVATAR_SNAP is reset so the photo is not shown again.
     * SP_REGISTER_HEAD_PATH receives the photo path only when moving forward with a file that
     * exists on disk; every other case stores an empty string.
     */
    private fun nameGoNextOrBack(isNext: Boolean) {
        if (isDrawerOpen) {
            bundle?.putBoolean(PublicConstant.AVATAR_SNAP, false)
        }
        AppUtil.closeInputMethod(context, et_profile_name_first_name!!)
        if (isNext) {
            if (file != null) {
                if (file!!.exists()) {
                    SPManager.INSTANCE.setSPValue(PublicConstant.SP_REGISTER_HEAD_PATH, file!!.absolutePath)
                } else {
                    SPManager.INSTANCE.setSPValue(PublicConstant.SP_REGISTER_HEAD_PATH, "")
                }
            } else {
                SPManager.INSTANCE.setSPValue(PublicConstant.SP_REGISTER_HEAD_PATH, "")
            }
        } else {
            SPManager.INSTANCE.setSPValue(PublicConstant.SP_REGISTER_HEAD_PATH, "")
        }
        goNext0rBack(isNext)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.civ_profile_name_change_avatar -> {
                // The typed text is saved before the picker opens, because the fields are refilled
                // from these values when the screen comes back.
                mFirstName = et_profile_name_first_name?.text.toString()
                if (CustomConfig.isShowSingleUseName) avtarName = et_profile_name_first_name?.text.toString().trim { it <= ' ' }
                else {
                    avatarFirstName = et_profile_name_first_name?.text.toString().trim { it <= ' ' }
                    avatarLastName = et_profile_name_last_name?.text.toString().trim { it <= ' ' }
                    mLastName = avatarLastName
                }
                // The dialog and its listener are created once and reused on later taps.
                if (dialog == null) {
                    dialog = AlbumDialog.getInstance()
                    dialog?.setOnDialogStatusClickListener(object : AlbumDialog.OnDialogStatusClickListener {
                        override fun onAlbumStatusClick() {
                            isTakePhoto = false
                            // Type 0 makes grantedWriteStorageDetail open the album once storage
                            // access is granted.
                            grantedPermissionType = 0
                            openPermissionWriteStorage()
                        }

                        override fun onCameraStatusClick() {
                            isTakePhoto = true
                            openPermissionCamera()
                        }
                    })
                }
                dialog?.show(context as Activity)
            }
            R.id.btn_next -> {
                if (CustomConfig.isShowSingleUseName) {
                    val name = et_profile_name_first_name?.text.toString()
                    // Single-name mode rejects names containing emoji, detected because stripping
                    // them changes the string.
                    if (ViewUtil.judgeTextIsEmpty(name)) {
                        ViewUtil.showToast(context, R.string.s_input_name)
                        return
                    }
                    if (!EmojiParser.removeAllEmojis(name).equals(name)) {
                        ViewUtil.showToast(context, R.string.s_can_not_contain_emoji)
                        return
                    }
                    // The name has already passed the emoji check, so stripping leaves it
                    // unchanged.
                    var firstName = EmojiParser.removeAllEmojis(name)

                    updateBg(TYPE_OTHER, false)

                    // With the drawer closed, the name is only written locally; with it open, it
                    // goes to the server first.
                    if (!isDrawerOpen) {
                        if (userInfo != null) userInfo?.name = if (TextUtils.isEmpty(firstName)) userInfo?.name!! else firstName
                        nameGoNextOrBack(true)
                    } else {
                        saveUserInfoToServer(firstName, "")
                    }

                } else {

                    // Two-name mode strips emoji silently instead of rejecting them. A name made
                    // only of emoji becomes empty, and setName then keeps the stored value.
                    val firstName = et_profile_name_first_name?.text.toString()
                    if (ViewUtil.judgeTextIsEmpty(firstName)) {
                        ViewUtil.showToast(context, R.string.s_enter_your_first_user_name)
                        return
                    }
                    val lastName = et_profile_name_last_name?.text.toString()
                    if (ViewUtil.judgeTextIsEmpty(lastName)) {
                        ViewUtil.showToast(context, R.string.s_enter_your_last_user_name)
                        return
                    }
                    var firstName1 = EmojiParser.removeAllEmojis(firstName)
                    var lastName1 = EmojiParser.removeAllEmojis(lastName)

                    updateBg(TYPE_OTHER, false)

                    if (!isDrawerOpen) {
                        setName(firstName1, lastName1)
                        nameGoNextOrBack(true)
                    } else {
                        saveUserInfoToServer(firstName1, lastName1)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Inside the drawer the step icons are hidden and the button reads OK instead of Next.
        if (pll_profile_top_icon != null) pll_profile_top_icon?.visibility = if (isDrawerOpen) View.GONE else View.VISIBLE
        if (btn_next != null) btn_next!!.text = context.getString(if (isDrawerOpen) R.string.s_ok else R.string.s_next)
        // Restores the remembered text, since the fields may have been cleared while the picker
        // activity was showing.
        et_profile_name_first_name?.setText(mFirstName)
        et_profile_name_last_name?.setText(mLastName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked or captured image is handed to ToolUtil together with bundle and userInfo.
        ToolUtil.onActivityResult(context, bundle, userInfo, requestCode, resultCode, data)
    }

    override fun onPermissionsGranted(i: Int, list: List<String>) {
        // Both permission requests end here; isTakePhoto tells them apart.
        if (isTakePhoto) grantedCameraDetail() else grantedWriteStorageDetail()
    }

    override fun grantedWriteStorageDetail() {
        // 0: pick from album, 2: show the snapped photo
        when (grantedPermissionType) {
            0 -> {
                goneDialog()
                ToolUtil.openCameraOrAlbum(context as Activity, false)
            }
            2 -> showPhoto(file)
        }
    }

    /**
     * The picker dialog is closed before the camera opens.
     */
    override fun grantedCameraDetail() {
        goneDialog()
        ToolUtil.openCameraOrAlbum(context as Activity, true)
    }

    private fun goneDialog() {
        if (dialog != null) {
            dialog?.isVisible
            dialog?.dismiss()
        }
    }

    private fun showPhoto(file: File?) {
        // Shows the local file as the avatar instead of the stored head photo.
        AppUtil.updateHeadPhoto(civ_profile_name_change_avatar!!, pvSpCall, Uri.fromFile(file), context)
    }

    /**
     * Number of server requests still waiting for goServerResult.
     */
    private var requestServerNum = 0

    /**
     * Returns at once when ToolUtil.showNetResult reports no usable network. It uploads the photo
     * only when one was just taken and the file exists. The account is edited only when a
     * non-empty name differs from the stored first or last name.
     */
    private fun saveUserInfoToServer(firstName: String, lastName: String) {
        if (!ToolUtil.showNetResult(context)) return
        if (isSnap!!) {
            if (file != null) {
                if (file!!.exists() && ToolUtil.showNetResult(context)) {
                    requestServerNum++
                    pvServerCall.uploadImage(file!!.absolutePath, pvServerCallback)
                }
            }
        }

        // Example: first "Ann" already stored and last "Lee" new gives true, so an edit is sent
        // with full name "Ann Lee".
        if (!TextUtils.isEmpty(firstName) && firstName != userInfo?.firstName || !TextUtils.isEmpty(lastName) && lastName != userInfo?.lastName) {
            updateFirstName = firstName
            val newFirstName = if (TextUtils.isEmpty(updateFirstName)) userInfo?.firstName else updateFirstName

            if (!CustomConfig.isShowSingleUseName) {
                updateLastName = lastName
                // Empty parts fall back to the stored values, so the full name string always has
                // two parts.
                val newLastName = if (TextUtils.isEmpty(updateLastName)) userInfo?.lastName else updateLastName

                requestServerNum++
                if (ToolUtil.showNetResult(context)) {
                    pvServerCall.accountEdit("$newFirstName $newLastName", "", newFirstName, newLastName, userInfo?.gender!!,
                            userInfo?.birthdayYear!!, userInfo?.birthdayMonth!!, userInfo?.birthdayDay!!, userInfo?.height!!.toFloat(),
                            userInfo?.weight!!, userInfo?.unit!!, userInfo?.country, "", "", userInfo?.locale, 0, pvServerCallback)
                }
            } else {
                requestServerNum++
                if (ToolUtil.showNetResult(context)) {
                    // Single-name mode sends the name as the full-name argument and leaves the
                    // first- and last-name arguments empty.
                    pvServerCall.accountEdit(updateFirstName, "", "",
                            "", userInfo?.gender!!,
                            userInfo?.birthdayYear!!, userInfo?.birthdayMonth!!, userInfo?.birthdayDay!!, userInfo?.height!!.toFloat(),
                            userInfo?.weight!!, userInfo?.unit!!, userInfo?.country, "", "", userInfo?.locale, 0, pvServerCallback)
                }
            }
        }
        // The loading dialog covers pending requests; if nothing was sent, the screen moves
        // forward immediately.
        if (requestServerNum > 0 && ToolUtil.showNetResult(context)) {
            DialogUtil.showLoadingDialog(context, true)
        } else if (requestServerNum == 0) {
            nameGoNextOrBack(true)
        }
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, result: BaseResponse?) {
        // Success replies set the toast flag and reuse the shared result handling with isSuccess
        // true.
        isShowSuccessToast = true
        goServerResult(requestType, true)
    }

    companion object {
        /**
         * Log tag used by setAvatarIcon and goServerResult.
         */
        private var TAG: String = "MyProfileNameUI"
    }

}

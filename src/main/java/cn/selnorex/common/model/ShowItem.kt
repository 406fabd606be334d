/*
 * Holds the data for one shown item: an icon id, a text given either as a numeric descId or as a
 * desc string, a value, a key, a toggle type, a check state and several display flags. The primary
 * constructor takes every field, and desc, value and key must be passed even though they are
 * nullable. Each secondary constructor sets only a few fields and forwards to the primary one. It
 * fills desc, value and key with empty strings and leaves the other ints at -1. All fields stay
 * mutable after construction.
 */
package cn.selnorex.common.model

/**
 * An int field set to -1 counts as unset, type defaults to 0 and every flag defaults to false. No
 * secondary constructor sets isClick or hideRightIcon, so they stay false unless passed here or
 * assigned later.
 */
class ShowItem (
    var iconId:Int = -1,
    var descId:Int =-1,
    var desc: String?,
    var value: String?,
    var key: String?,
    var toggleType: Int =-1,
    var showView:Boolean =  false,
    var isCheck:Int =-1,
    var tag:Int= -1,
    var isShowRedDot:Boolean = false,
    var isShowDelView:Boolean = false,
    var isClick:Boolean = false,
    var hideRightIcon:Boolean = false,
    var type: Int = 0
) {

    @JvmOverloads
    constructor(iconId:Int, descId: Int, value:String, key: String, showView:Boolean = true):this(
        iconId = iconId,
        descId = descId,
        desc = "",
        value = value,
        key = key,
        toggleType = -1,
        showView = showView,
        isCheck = -1,
        tag = -1
    )

    constructor(iconId:Int, descId: Int, key: String, toggleType: Int):this(
        iconId = iconId,
        descId = descId,
        desc = "",
        value = "",
        key = key,
        toggleType = toggleType,
        showView = true,
        isCheck = -1,
        tag = -1
    )

    @JvmOverloads
    constructor(iconId:Int, descId: Int, toggleType: Int, showView:Boolean = true):this(
        iconId = iconId,
        descId = descId,
        desc = "",
        value = "",
        key = "",
        toggleType = toggleType,
        showView = showView,
        isCheck = -1,
        tag = -1
    )

    /**
     * This is the only secondary constructor that sets type. It needs four ints, so a call with
     * three ints still selects the previous constructor.
     */
    @JvmOverloads
    constructor(iconId:Int, descId: Int, toggleType: Int, type:Int, showView:Boolean = true):this(
        iconId = iconId,
        descId = descId,
        desc = "",
        value = "",
        key = "",
        toggleType = toggleType,
        showView = showView,
        isCheck = -1,
        tag = -1,
        type = type
    )

    /**
     * The text comes from the desc string, so descId stays -1.
     */
    constructor(iconId:Int, desc: String, value:String, key: String, showView:Boolean):this(
        iconId = iconId,
        descId = -1,
        desc = desc,
        value = value,
        key = key,
        toggleType = -1,
        showView = showView,
        isCheck = -1,
        tag = -1
    )

    constructor(descId: Int, toggleType: Int):this(
        iconId = -1,
        descId = descId,
        desc = "",
        value = "",
        key = "",
        toggleType = toggleType,
        showView = true,
        isCheck = -1,
        tag = -1
    )

    constructor(descId: Int, value:String, key: String, toggleType: Int, showView:Boolean):this(
        iconId = -1,
        descId = descId,
        desc = "",
        value = value,
        key = key,
        toggleType = toggleType,
        showView = showView,
        isCheck = -1,
        tag = -1
    )

    constructor(desc: String, isCheck:Int):this(
        iconId = -1,
        descId = -1,
        desc = desc,
        value = "",
        key = "",
        toggleType = -1,
        showView = true,
        isCheck = isCheck,
        tag = -1
    )
    constructor(desc: String):this(
        iconId = -1,
        descId = -1,
        desc = desc,
        value = "",
        key = "",
        toggleType = -1,
        showView = true,
        isCheck = -1,
        tag = -1
    )

    /**
     * This is the only secondary constructor that sets isShowDelView.
     */
    constructor(iconId:Int, desc: String, isShowDelView:Boolean):this(
        iconId = iconId,
        descId = -1,
        desc = desc,
        value = "",
        key = "",
        toggleType = -1,
        showView = true,
        isCheck = -1,
        tag = -1,
        isShowDelView =  isShowDelView
    )

    constructor(toggleType: Int, isCheck:Int, desc: String):this(
        iconId = -1,
        descId = -1,
        desc = desc,
        value = "",
        key = "",
        toggleType = toggleType,
        showView = true,
        isCheck = isCheck,
        tag = -1
    )

    /**
     * This is the only secondary constructor that sets isShowRedDot. It differs from the next
     * constructor only in its third parameter, which is a Boolean here and an Int there.
     */
    constructor(desc: String, isCheck:Int, isShowRedDot:Boolean):this(
        iconId = -1,
        descId = -1,
        desc = desc,
        value = "",
        key = "",
        toggleType = -1,
        showView = true,
        isCheck = isCheck,
        tag = -1,
        isShowRedDot = isShowRedDot
    )

    /**
     * This is the only secondary constructor that sets tag.
     */
    constructor(desc: String, isCheck: Int, tag:Int):this(
        iconId = -1,
        descId = -1,
        desc = desc,
        value = "",
        key = "",
        toggleType = -1,
        showView = true,
        isCheck = isCheck,
        tag = tag
    )

    /**
     * Every other secondary constructor without an isCheck parameter leaves isCheck at -1, but
     * this one sets it to 1.
     */
    constructor(descId: Int, value:String):this(
        iconId = -1,
        descId = descId,
        desc = "",
        value = value,
        key = "",
        toggleType = -1,
        showView = true,
        isCheck = 1,
        tag = -1
    )

    constructor(iconId:Int, desc: String, isCheck: Int):this(
        iconId = iconId,
        descId = -1,
        desc = desc,
        value = "",
        key = "",
        toggleType = -1,
        showView = true,
        isCheck = isCheck,
        tag = -1
    )

    /**
     * Prints only descId, value, toggleType and key, for example ShowItem{desc=5, value='on',
     * toggleType='2', key='k'}. iconId, the desc string, the flags and type are left out.
     */
    override fun toString(): String {
        return "ShowItem{" +
                "desc=" + descId +
                ", value='" + value + '\''.toString() +
                ", toggleType='" + toggleType + '\''.toString() +
                ", key='" + key + '\''.toString() +
                '}'.toString()
    }
}

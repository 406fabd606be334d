/*
 * Describes one icon entry: a number, a type, a selection state, a title, a detail line and a
 * value of any type. The six-argument constructor assigns every field, and the five-argument one
 * delegates to it with an empty detailName. It implements Parcelable through a companion CREATOR.
 */
package cn.selnorex.common.model

import android.os.Parcel
import android.os.Parcelable

class IconModel : Parcelable{
    var num = 0
    var type: Int
    var iconSelectType: Int//0默认没有选择，1选择框，2选择图标
    var titleName: String
    var detailName: String
    /**
     * This is typed Any, so callers need to check its runtime type before using it as an icon or a
     * description.
     */
    var iconOrDesc:Any
    constructor(num: Int,type:Int,iconSelectType:Int,titleName: String,iconOrDesc:Any) : this(num, type, iconSelectType, titleName, "", iconOrDesc)
    constructor(num: Int,type:Int,iconSelectType:Int,titleName: String,detailName:String,iconOrDesc:Any){
        this.num = num
        this.type = type
        this.iconSelectType = iconSelectType
        this.titleName = titleName
        this.detailName = detailName
        this.iconOrDesc = iconOrDesc
    }

    override fun toString(): String {
        return "IconModel(num=$num, type=$type, iconSelectType=$iconSelectType, titleName='$titleName', detailName='$detailName', iconOrDesc=$iconOrDesc)"
    }


    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            TODO("iconOrDesc")) {
    }

    /**
     * The write order num, type, iconSelectType, titleName, detailName must match the read order
     * in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(num)
        parcel.writeInt(type)
        parcel.writeInt(iconSelectType)
        parcel.writeString(titleName)
        parcel.writeString(detailName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IconModel> {
        override fun createFromParcel(parcel: Parcel): IconModel {
            return IconModel(parcel)
        }

        /**
         * Every slot starts null until it is filled.
         */
        override fun newArray(size: Int): Array<IconModel?> {
            return arrayOfNulls(size)
        }
    }
}

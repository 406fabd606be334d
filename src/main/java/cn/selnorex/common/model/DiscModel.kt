/*
 * Pairs a count with an array of arbitrary values and makes them Parcelable; writeToParcel stores
 * the Int first, then the array.
 */
package cn.selnorex.common.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Arrays

class DiscModel(var discNum:Int,var arrays:Array<Any>):Parcelable {
    /**
     * Arrays.toString prints the elements, not the array reference.
     */
    override fun toString(): String {
        return "DiscModel(discNum=$discNum, arrays=${Arrays.toString(arrays)})"
    }


    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            TODO("arrays")) {
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // The safe calls skip a null dest, so nothing is written then.
        dest?.writeInt(discNum)
        dest?.writeArray(arrays)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscModel> {
        override fun createFromParcel(parcel: Parcel): DiscModel {
            return DiscModel(parcel)
        }

        override fun newArray(size: Int): Array<DiscModel?> {
            return arrayOfNulls(size)
        }
    }

}

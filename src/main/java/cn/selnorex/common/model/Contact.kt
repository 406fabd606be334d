package cn.selnorex.common.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A phone contact: name, number and the phone book's sort key. check is 0 when the contact is
 * chosen.
 */
open class Contact(var name: String?, var number: String?, var sortKey: String?) : Parcelable {
    var check: Int = 1

    /**
     * The number without dashes and spaces ("138-0013 8000" gives "13800138000").
     */
    val simpleNumber: String
        get() = number?.replace("-", "")?.replace(" ", "") ?: ""

    protected constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString()) {
        check = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(number)
        parcel.writeString(sortKey)
        parcel.writeInt(check)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "Contact{name=$name, number=$number, sortKey=$sortKey, check=$check}"
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact = Contact(parcel)

        override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
    }
}

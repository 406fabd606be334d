package cn.selnorex.common.utils;

import android.net.Uri;

import java.util.List;

/**
 * One contact of the phone book as ToolUtil.loadContacts reads it: name, number, the name's
 * pinyin for sorting, the contact and row IDs, the photo Uri and the e-mail addresses.
 */
public class MyPhoneBookItem {
    public String name;
    public String phoneNumber;
    public String mPinyinName;
    public String id;
    public Uri ProfilePhoto;
    public long _id;
    public List<String> emails;

    @Override
    public String toString() {
        return "MyPhoneBookItem{name='" + name + "', phoneNumber='" + phoneNumber + "', mPinyinName='" + mPinyinName
                + "', id='" + id + "', _id=" + _id + ", emails=" + emails + '}';
    }
}

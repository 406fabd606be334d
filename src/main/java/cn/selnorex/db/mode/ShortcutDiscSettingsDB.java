/*
 * Persistable and Parcelable description of a shortcut entry: a name, a count and a details
 * string. The Parcelable side lets the object travel between Android components by flattening its
 * three fields into a Parcel and rebuilding them through CREATOR. The write and read routines must
 * stay in the same field order, or fields would be read into the wrong slots.
 */
package cn.selnorex.db.mode;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class ShortcutDiscSettingsDB extends LitePalSupport implements Parcelable{
    private String name;  // 快捷的名字
    private int num; // 快捷个数
    private String details; // 快捷的详情


    public ShortcutDiscSettingsDB(int num, String details) {
        // Uses an empty string as the name when none is given, so the name is never null from this
        // path.
        this("", num, details);
    }
    public ShortcutDiscSettingsDB(String name, int num, String details) {
        this.name = name;
        this.num = num;
        this.details = details;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, num, details. Reordering
     * either side breaks round-tripping.
     */
    protected ShortcutDiscSettingsDB(Parcel in) {
        name = in.readString();
        num = in.readInt();
        details = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel, and to allocate typed
     * arrays of them.
     */
    public static final Creator<ShortcutDiscSettingsDB> CREATOR = new Creator<ShortcutDiscSettingsDB>() {
        @Override
        public ShortcutDiscSettingsDB createFromParcel(Parcel in) {
            return new ShortcutDiscSettingsDB(in);
        }

        @Override
        public ShortcutDiscSettingsDB[] newArray(int size) {
            return new ShortcutDiscSettingsDB[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only strings and an int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(num);
        parcel.writeString(details);
    }

    @Override
    public String toString() {
        return "ShortcutDiscSettingsDB{" +
                "name='" + name + '\'' +
                ", num=" + num +
                ", details='" + details + '\'' +
                '}';
    }
}

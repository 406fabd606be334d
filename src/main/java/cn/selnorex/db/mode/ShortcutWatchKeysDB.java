package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * A LitePal-persisted preset of the watch's three keys. Its name is the name of the matching
 * ShortcutDiscSettingsDB preset.
 */
public class ShortcutWatchKeysDB extends LitePalSupport {
    private int key0;
    private int key1;
    private int key2;
    private String name;

    public ShortcutWatchKeysDB() {
    }

    public ShortcutWatchKeysDB(int key0, int key1, int key2, String name) {
        this.key0 = key0;
        this.key1 = key1;
        this.key2 = key2;
        this.name = name;
    }

    public int getKey0() {
        return key0;
    }

    public void setKey0(int key0) {
        this.key0 = key0;
    }

    public int getKey1() {
        return key1;
    }

    public void setKey1(int key1) {
        this.key1 = key1;
    }

    public int getKey2() {
        return key2;
    }

    public void setKey2(int key2) {
        this.key2 = key2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ShortcutWatchKeysDB{" +
                "key0=" + key0 +
                ", key1=" + key1 +
                ", key2=" + key2 +
                ", name='" + name + '\'' +
                '}';
    }
}

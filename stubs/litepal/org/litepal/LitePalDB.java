/*
 * Stand-in for LitePal's LitePalDB (org.litepal, not served by the registry): part of the small
 * working replacement in stubs/litepal. A database by name, version and the model classes it
 * holds; fromDefault gives another database with the tables of assets/litepal.xml (the app keeps
 * one per account).
 */
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {
    private final String dbName;
    private final int version;
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public static LitePalDB fromDefault(String dbName) {
        LitePalDB defaultDB = LitePal.getDefaultDB();
        LitePalDB db = new LitePalDB(dbName, defaultDB.version);
        db.classNames.addAll(defaultDB.classNames);
        return db;
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public List<String> getClassNames() {
        return classNames;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }
}

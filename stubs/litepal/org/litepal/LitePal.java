/*
 * Stand-in for LitePal (org.litepal, an ORM over Android's SQLite; not served by the registry): a
 * small working replacement written from this project's callers. initialize reads
 * assets/litepal.xml (dbname, version, the mapped model classes); each database makes one table
 * per model (LitePalSupport.createTableSql) the first time it is opened; use switches to another
 * database with the same tables, useDefault back to the one of litepal.xml.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static Context context;
    private static LitePalDB defaultDB;
    private static LitePalDB currentDB;
    private static SQLiteOpenHelper openHelper;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        defaultDB = readConfig();
        use(defaultDB);
    }

    public static synchronized void use(LitePalDB db) {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        currentDB = db;
    }

    public static void useDefault() {
        use(getDefaultDB());
    }

    static LitePalDB getDefaultDB() {
        if (defaultDB == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        return defaultDB;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (openHelper == null) {
            final LitePalDB db = currentDB != null ? currentDB : getDefaultDB();
            openHelper = new SQLiteOpenHelper(context, db.getDbName() + ".db", null, db.getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SQLiteDatabase database) {
                    for (String className : db.getClassNames()) {
                        try {
                            database.execSQL(LitePalSupport.createTableSql(Class.forName(className)));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
                        }
                    }
                }
            };
        }
        return openHelper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(modelClass.getSimpleName(), where, args);
    }

    private static LitePalDB readConfig() {
        String dbName = null;
        int version = 1;
        List<String> classNames = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "dbname":
                        dbName = parser.getAttributeValue(null, "value");
                        break;
                    case "version":
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                        break;
                    case "mapping":
                        classNames.add(parser.getAttributeValue(null, "class"));
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml can't be read", e);
        }
        LitePalDB db = new LitePalDB(dbName, version);
        for (String className : classNames) {
            db.addClassName(className);
        }
        return db;
    }
}

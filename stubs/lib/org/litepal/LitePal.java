/*
 * Stand-in for LitePal's entry point (org.litepal.LitePal, not served for this build), over
 * Android SQLite: initialize() takes the app context; the database named in assets/litepal.xml
 * (dbname, version, mapping classes) is opened on first use with a table per mapped class;
 * where(...) starts a query.
 */
package org.litepal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        database = null;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** The database of assets/litepal.xml, its tables created when missing. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            String name = "litepal";
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        mappings.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml can't be read", e);
            }
            database = new SQLiteOpenHelper(context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String mapping : mappings) {
                        db.execSQL(createTable(mapping));
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Unlike LitePal, which alters existing tables to match the mapped classes
                    // when the version rises, this stub only reruns the create statements, so a
                    // table that already exists keeps its old columns.
                    onCreate(db);
                }
            }.getWritableDatabase();
        }
        return database;
    }

    private static String createTable(String className) {
        try {
            Class<?> type = Class.forName(className);
            StringBuilder sql = new StringBuilder("create table if not exists ").append(type.getSimpleName())
                    .append(" (id integer primary key autoincrement");
            for (Field field : LitePalSupport.columns(type)) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            return sql.append(')').toString();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
        }
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == float.class || type == double.class) {
            return "real";
        }
        return "integer";
    }
}

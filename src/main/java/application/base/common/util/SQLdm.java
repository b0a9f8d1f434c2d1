package application.base.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The city database of the weather screens: tables citys(name, city_num) and
 * weatherinfobean(code, wea), built on first open from the app's assets citys.csv
 * (province,name,city_num; the address picker reads its provinces and cities from it too) and
 * weatherinfobean.csv (code,wea).
 */
public class SQLdm {
    private static final String DB_NAME = "city.db";

    public SQLiteDatabase openDatabase(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            build(context, file);
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /** Writes the database under a temporary name first, so a failed build leaves no half file. */
    private void build(Context context, File file) {
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        temp.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(temp, null);
        try {
            db.beginTransaction();
            db.execSQL("create table citys (name text, city_num text)");
            db.execSQL("create table weatherinfobean (code integer, wea text)");
            for (String[] row : readCsv(context, "citys.csv")) {
                // areas of the address list that have no weather station carry no code
                if (row.length > 2) {
                    db.execSQL("insert into citys (name, city_num) values (?, ?)", new Object[]{row[1], row[2]});
                }
            }
            for (String[] row : readCsv(context, "weatherinfobean.csv")) {
                db.execSQL("insert into weatherinfobean (code, wea) values (?, ?)", new Object[]{Integer.parseInt(row[0]), row[1]});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        temp.renameTo(file);
    }

    private List<String[]> readCsv(Context context, String asset) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    rows.add(line.trim().split(","));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("missing asset " + asset, e);
        }
        return rows;
    }
}

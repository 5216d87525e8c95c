// Stand-in for yuweiguocn GreenDaoUpgradeHelper's MigrationHelper: keeps table rows across a drop-and-recreate.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
            boolean exists = c.moveToFirst() && c.getInt(0) > 0;
            c.close();
            if (exists) {
                db.execSQL("CREATE TEMP TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            String temp = "\"" + table + "_TEMP\"";
            List<String> oldColumns = Arrays.asList(columns(db, temp));
            List<String> kept = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // a column added NOT NULL (a primitive field) starts at 0
            Cursor info = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (info.moveToNext()) {
                String column = "\"" + info.getString(1) + "\"";
                boolean old = oldColumns.contains(info.getString(1));
                if (old || info.getInt(3) == 1) {
                    kept.add(column);
                    values.add(old ? column : "0");
                }
            }
            info.close();
            if (!kept.isEmpty()) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", kept) + ") SELECT "
                        + TextUtils.join(",", values) + " FROM " + temp);
            }
            db.execSQL("DROP TABLE " + temp);
        }
    }

    private static String[] columns(Database db, String table) {
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        String[] names = c.getColumnNames();
        c.close();
        return names;
    }
}

// Stand-in for the theme-type store (com.kkb.db.TypeDBOperator), written from its caller
// (ThemeTypeShowView): one SQLite table of theme types (id, name) in the app's own database,
// read whole in id order.
package com.kkb.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldavel.app.model.thememap.online.ThemeTypeObject;

import java.util.ArrayList;
import java.util.List;

public class TypeDBOperator extends SQLiteOpenHelper {
    private static final String DB_NAME = "themetype.db";
    private static final String TABLE = "themetype";
    private static TypeDBOperator instance;

    private TypeDBOperator(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized TypeDBOperator getIntance(Activity activity) {
        if (instance == null) {
            instance = new TypeDBOperator(activity.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (typeid INTEGER PRIMARY KEY, typename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ThemeTypeObject> selectAll() {
        List<ThemeTypeObject> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"typeid", "typename"},
                null, null, null, null, "typeid")) {
            while (c.moveToNext()) {
                ThemeTypeObject o = new ThemeTypeObject();
                o.typeid = c.getInt(0);
                o.typename = c.getString(1);
                list.add(o);
            }
        }
        return list;
    }
}

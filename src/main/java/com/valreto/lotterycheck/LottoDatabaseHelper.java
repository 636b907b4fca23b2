package com.valreto.lotterycheck;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the my_lotto table of saved tickets. The fragments read SELECT * by position, so the
 * column order is id, round_time, lotto_number, lotto_result, lotto_unit.
 */
public class LottoDatabaseHelper extends SQLiteOpenHelper {

    public LottoDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE my_lotto (id INTEGER PRIMARY KEY AUTOINCREMENT, round_time TEXT, "
                + "lotto_number TEXT, lotto_result TEXT, lotto_unit INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS my_lotto");
        onCreate(db);
    }
}

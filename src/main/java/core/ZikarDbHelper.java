/*
 * Opens zikar.db at schema version 1, and creates zikar_table the first time the database file is
 * created.
 */
package core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The saved zikar database: one zikar_table row per saved zikar. */
public class ZikarDbHelper extends SQLiteOpenHelper {
    public ZikarDbHelper(Context context) {
        // The null cursor factory means SQLite's default cursors are used.
        super(context, "zikar.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; AUTOINCREMENT means deleted ids are
        // not reused.
        db.execSQL("CREATE TABLE zikar_table (zikar_id INTEGER PRIMARY KEY AUTOINCREMENT, zikar_name TEXT, "
                + "zikar_cat TEXT, zikar_count INTEGER, zikar_img TEXT, zikar_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

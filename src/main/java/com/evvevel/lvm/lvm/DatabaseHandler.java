/*
 * Wraps a one-table SQLite database whose file name and table name are both the value of
 * METIER_TABLE_NAME. Rows hold an autoincrement id plus two text columns; callers insert, read
 * every row through a cursor, clear the table or delete by intitule, each call opening the
 * writable database itself.
 */
package com.evvevel.lvm.lvm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper
{

    public static final String METIER_KEY = "id";
    public static final String METIER_INTITULE = "intitule";
    public static final String METIER_SALAIRE = "salaire";
    public static final String METIER_TABLE_NAME = "p";
    public static final String METIER_TABLE_CREATE =
            "CREATE TABLE " + METIER_TABLE_NAME + " (" +
                    METIER_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT , " +

                    METIER_INTITULE + " TEXT, " +

                    METIER_SALAIRE + " TEXT);";

    Context context2;

    public DatabaseHandler(Context context)
    {
        // Schema version 1; raising it runs onUpgrade.
        super(context, METIER_TABLE_NAME, null, 1);
        context2 = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(METIER_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading drops the table and rebuilds it empty, so stored rows are lost.
        db.execSQL(
                "DROP TABLE IF EXISTS " +
                        METIER_TABLE_NAME);
        onCreate(db);
    }

    public boolean insert(String intitule, String salaire) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();

        value.put(METIER_INTITULE, intitule);
        value.put(METIER_SALAIRE, salaire);


        // SQLiteDatabase.insert returns -1 on failure, so true means a row was added.
        return (db.insert(METIER_TABLE_NAME, null, value) != -1);

    }


    /**
     * The returned cursor is open and the caller must close it.
     */
    public Cursor select()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + METIER_TABLE_NAME;
        return db.rawQuery(selectQuery, null);
    }


    public void vider()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + METIER_TABLE_NAME);
    }

    public void deleteOne(String metier)
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            // Removes every row whose intitule equals the argument, not just the first; exceptions
            // are caught and dropped.
            db.delete(METIER_TABLE_NAME, METIER_INTITULE + " = ?", new String[]{String.valueOf(metier)});

        } catch (Exception e)
        {

        }
    }


}

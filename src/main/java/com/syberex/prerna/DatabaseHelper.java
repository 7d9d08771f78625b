/*
 * Keeps the students and their attendance in the single file "prerna.db", at schema version 1. The
 * student table has an autoincrement id and ten text columns, and the attendance table refers to
 * students by that id. Reads go through query, which turns any result into rows of strings in
 * column order, so callers index rows by position in INFO. deleteUser removes a student's
 * attendance by hand, and replaceAttData swaps a student's attendance as one transaction.
 */
package com.syberex.prerna;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The students stored on this device and their synced attendance.
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Column names in table order. insertInfoData maps its arguments onto entries 1 to 9, and the
     * length of 11 sizes the empty result of getInfoData, so this must stay in step with the
     * CREATE TABLE below.
     */
    static final String[] INFO = {"id", "name", "class", "roll", "fathname", "dob", "gender", "pno", "address",
            "info", "model"};

    /**
     * activeUser is not used here. Every instance opens the same database file.
     */
    public DatabaseHelper(Context context, int activeUser) {
        super(context, "prerna.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // model defaults to '' so that a new row reads back "" there, not null.
        db.execSQL("CREATE TABLE student (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, class TEXT, roll TEXT, "
                + "fathname TEXT, dob TEXT, gender TEXT, pno TEXT, address TEXT, info TEXT, model TEXT DEFAULT '')");
        // The table has no key, which is why replaceAttData deletes a student's rows before
        // inserting, so that days are not repeated.
        db.execSQL("CREATE TABLE attendance (student INTEGER, date TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insertInfoData(String name, String classSec, String roll, String fathname, String dob,
                               String gender, String pno, String address, String info) {
        // Position matters: argument i is stored under INFO[i + 1], so name goes to "name",
        // classSec to "class" and info to "info", while id and model are left to their defaults.
        // The result is the new row id, or -1 if the insert fails.
        String[] given = {name, classSec, roll, fathname, dob, gender, pno, address, info};
        ContentValues values = new ContentValues();
        for (int i = 0; i < given.length; i++) {
            values.put(INFO[i + 1], given[i]);
        }
        return getWritableDatabase().insert("student", null, values);
    }

    // id, name, class, roll, father's name, date of birth, gender, phone, address, info, model; nulls if unknown
    public String[] getInfoData(int user) {
        String[][] rows = query("SELECT * FROM student WHERE id=?", String.valueOf(user));
        // With no match the result is 11 nulls rather than null, so callers can index it safely
        // but must check entries for null.
        return rows.length > 0 ? rows[0] : new String[INFO.length];
    }

    public String[][] getInfoDataAll() {
        return query("SELECT * FROM student ORDER BY id");
    }

    public void updateModel(int user, String model) {
        ContentValues values = new ContentValues();
        values.put("model", model);
        getWritableDatabase().update("student", values, "id=?", new String[]{String.valueOf(user)});
    }

    // 0 on failure, -1 when no student is left, else the id of a student who is left
    public int deleteUser(int user) {
        SQLiteDatabase db = getWritableDatabase();
        String[] id = {String.valueOf(user)};
        // When no row was deleted, there was no such student. In that case the attendance is left
        // untouched and 0 is returned.
        if (db.delete("student", "id=?", id) == 0) {
            return 0;
        }
        db.delete("attendance", "student=?", id);
        String[][] left = getInfoDataAll();
        // The ids are ordered, so the lowest id left is returned. With students 1 and 2, deleting
        // 1 returns 2, and deleting 2 next returns -1. Ids start at 1, so 0 cannot be confused
        // with a real id.
        return left.length == 0 ? -1 : Integer.parseInt(left[0][0]);
    }

    public String[][] getAttData(int user) {
        return query("SELECT date, status FROM attendance WHERE student=?", String.valueOf(user));
    }

    public void replaceAttData(int user, String[][] rows) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all the inserts commit together. endTransaction without
        // setTransactionSuccessful rolls them back.
        db.beginTransaction();
        db.delete("attendance", "student=?", new String[]{String.valueOf(user)});
        for (String[] row : rows) {
            // Each row needs at least two entries, the date and the status.
            db.execSQL("INSERT INTO attendance VALUES (?, ?, ?)", new Object[]{user, row[0], row[1]});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private String[][] query(String sql, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        // The result is sized from the cursor's row and column counts before reading, so an empty
        // result gives a zero-length array.
        String[][] rows = new String[cursor.getCount()][cursor.getColumnCount()];
        // The cursor starts before the first row, so each moveToNext steps onto the next row until
        // none is left.
        for (int r = 0; cursor.moveToNext(); r++) {
            for (int i = 0; i < rows[r].length; i++) {
                // getString gives null for SQL NULL and gives numbers as text, so id 1 reads back
                // as "1".
                rows[r][i] = cursor.getString(i);
            }
        }
        cursor.close();
        return rows;
    }
}

/*
 * Maintains tables directly, without the provider's URIs: it can empty a table, test whether a
 * table has rows, and delete by a where clause or by _id. All of this goes through the package's
 * SQLiteDatabase wrapper.
 */
package it.dortevio.mobile.print4all.database;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

public class DatabaseHelper {

    /**
     * This field is static, so every helper uses the wrapper from the most recent constructor
     * call.
     */
    private static SQLiteDatabase sqliteDatabase;

    public DatabaseHelper(Context context) {
        if (sqliteDatabase != null)
            sqliteDatabase = null;

        // Passing the application context keeps the static field from holding an Activity.
        sqliteDatabase = SQLiteDatabase.getInstance(context
                .getApplicationContext());
    }

    /**
     * BLANK THE TABLE
     */
    public int clearTable(String tableName) {

        android.database.sqlite.SQLiteDatabase sqliteDb = sqliteDatabase.getWritableDatabase();
        // The where clause "1" matches every row and makes delete return the number removed, for
        // example 0 for an already empty table.
        return sqliteDb.delete(tableName, "1", null);

    }

    /**
     * GETS THE STATUS OF THE TABLE WHETHER IT IS EMPTY
     */
    public boolean isEmpty(String tableName) {
        android.database.sqlite.SQLiteDatabase sqliteDb = sqliteDatabase.getReadableDatabase();
        boolean isEmpty = false;
        // COUNT(*) returns exactly one row even for an empty table, so moveToFirst lands on it and
        // column 0 holds the count.
        Cursor cur = sqliteDb.rawQuery("SELECT COUNT(*) FROM " + tableName,
                null);
        if (cur != null) {
            cur.moveToFirst();
            if (cur.getInt(0) == 0)
                isEmpty = true;
        }

        if (cur != null && !cur.isClosed())
            cur.close();
        return isEmpty;
    }

    /**
     * DELETE THE ROW ITEM FROM THE TABLE
     */
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        android.database.sqlite.SQLiteDatabase db = sqliteDatabase.getWritableDatabase();

        // A null whereClause removes every row; the result is the number of rows deleted.
        return db.delete(tableName, whereClause, whereArgs);
    }

    public int deleteById(String tableName, long id) {
        android.database.sqlite.SQLiteDatabase db = sqliteDatabase.getWritableDatabase();

        // Deletes the row whose _id column matches the given id
        final String selection = BaseColumns._ID + "=?";
        // The id is bound as a string argument, for example 42 becomes {"42"}. The "_id" column it
        // targets is distinct from the "id" constants in DBBaseColumns.
        final String[] args = {String.valueOf(id)};

        return db.delete(tableName, selection, args);
    }

}

/*
 * Owns the app's one SQLite database file and lays out its schema. getInstance builds a single
 * helper on first use, and SQLiteOpenHelper calls onCreate the first time a database is opened on
 * a device that has no file yet. onCreate issues one CREATE TABLE per table through createTable.
 * createTable puts an autoincrementing _id key first in every table and types each further column
 * by its name alone.
 */
package it.dortevio.mobile.print4all.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * The app's open helper. One shared instance, so DBContentProvider and DatabaseHelper see the same
 * data. onCreate makes one table per nested class of DBBaseColumns.
 */
public class SQLiteDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "print4all.db";
    /**
     * SQLiteOpenHelper calls onUpgrade instead of onCreate for an existing file only when this
     * number rises, so edits to onCreate alone reach fresh installs only.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Lives for the whole process, so only the first caller's Context is ever used and every later
     * caller shares that helper.
     */
    private static SQLiteDatabase instance;

    private SQLiteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized stops two threads that both arrive first from each building a helper; later
     * calls return the stored one.
     */
    public static synchronized SQLiteDatabase getInstance(Context context) {
        if (instance == null)
            instance = new SQLiteDatabase(context);
        return instance;
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        createTable(db, "service", DBBaseColumns.Service.ID);

        // Each call passes the table name first and then its columns in CREATE order;
        // DBContentProviderTest clears tables such as exibitor and eventresponse by these same
        // names.
        createTable(db, DBBaseColumns.PATH_EVENT, DBBaseColumns.Event.ID,
                DBBaseColumns.Event.ER_ID, DBBaseColumns.Event.NOME,
                DBBaseColumns.Event.DESCRIZIONE, DBBaseColumns.Event.NOME_ALT,
                DBBaseColumns.Event.DESCRIZIONE_ALT, DBBaseColumns.Event.ID_ESPOSITORE,
                DBBaseColumns.Event.CODICE, DBBaseColumns.Event.CODICE_PADIGLIONE,
                DBBaseColumns.Event.DESCRIZIONE_TIPO_EVENTO, DBBaseColumns.Event.UBICAZIONE,
                DBBaseColumns.Event.UBICAZIONE_ALT, DBBaseColumns.Event.DATA_INIZIO,
                DBBaseColumns.Event.DATA_FINE, DBBaseColumns.Event.GIORNATA_INTERA,
                DBBaseColumns.Event.ORGANIZZATO_DA);

        createTable(db, DBBaseColumns.PATH_EVENTI, DBBaseColumns.Eventi.EX_ID,
                DBBaseColumns.Eventi.ID, DBBaseColumns.Eventi.DESCRIZIONE);

        createTable(db, "eventresponse", DBBaseColumns.EventResponse.ID,
                DBBaseColumns.EventResponse.DESCRIZIONE);

        createTable(db, DBBaseColumns.PATH_CATEGORY, DBBaseColumns.Category.CR_ID,
                DBBaseColumns.Category.CG_ID, DBBaseColumns.Category.ID,
                DBBaseColumns.Category.DESCRIZIONE, DBBaseColumns.Category.DESCRIZIONE_ALT,
                DBBaseColumns.Category.NUMERO_FIGLI);

        createTable(db, DBBaseColumns.PATH_CATEGORY_RESPONSE, DBBaseColumns.CategoryResponse.ID,
                DBBaseColumns.CategoryResponse.DESCRIZIONE,
                DBBaseColumns.CategoryResponse.DESCRIZIONE_ALT,
                DBBaseColumns.CategoryResponse.NUMERO_FIGLI, DBBaseColumns.CategoryResponse.IMAGE);

        createTable(db, DBBaseColumns.PATH_EXIBITOR, DBBaseColumns.Exibitor.ID,
                DBBaseColumns.Exibitor.CR_ID, DBBaseColumns.Exibitor.CG_ID,
                DBBaseColumns.Exibitor.DESCRIZIONE, DBBaseColumns.Exibitor.CODICE,
                DBBaseColumns.Exibitor.CODICE_PADIGLIONE, DBBaseColumns.Exibitor.CODICE_STAND,
                DBBaseColumns.Exibitor.STATO, DBBaseColumns.Exibitor.CITTA,
                DBBaseColumns.Exibitor.CAP, DBBaseColumns.Exibitor.INDIRIZZO,
                DBBaseColumns.Exibitor.TELEFONO, DBBaseColumns.Exibitor.FAX,
                DBBaseColumns.Exibitor.EMAIL, DBBaseColumns.Exibitor.SITOWEB,
                DBBaseColumns.Exibitor.FLG_ASSOCIATO, DBBaseColumns.Exibitor.IBAG_AVAILABLE,
                DBBaseColumns.Exibitor.ID_PADRE);

        createTable(db, DBBaseColumns.PATH_DOCUMENT, DBBaseColumns.Document.ID,
                DBBaseColumns.Document.EX_ID, DBBaseColumns.Document.ET_ID,
                DBBaseColumns.Document.DESCRIZIONE, DBBaseColumns.Document.DIMENSIONI,
                DBBaseColumns.Document.TITOLO, DBBaseColumns.Document.EXHIBITOR,
                DBBaseColumns.Document.DATE_TIME, DBBaseColumns.Document.NOME_FILE,
                DBBaseColumns.Document.B_FLAG, DBBaseColumns.Document.NUMERO_PAGINE);

        createTable(db, DBBaseColumns.PATH_MARCHI, DBBaseColumns.Marchi.ID,
                DBBaseColumns.Marchi.EX_ID, DBBaseColumns.Marchi.DESCRIZIONE);

        createTable(db, DBBaseColumns.PATH_CATEGORIE, DBBaseColumns.Categorie.ID,
                DBBaseColumns.Categorie.EX_ID, DBBaseColumns.Categorie.DESCRIZIONE,
                DBBaseColumns.Categorie.DESCRIZIONE_ALT);
    }

    /**
     * Key columns ("id", "..._id", "id_...") take INTEGER affinity, so they compare and sort as
     * numbers; every other column is TEXT.
     */
    private static void createTable(android.database.sqlite.SQLiteDatabase db, String table,
            String... columns) {
        // AUTOINCREMENT makes SQLite never reuse a rowid, so even after a delete or clearTable the
        // next insert gets an _id higher than any earlier one.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (" + BaseColumns._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : columns) {
            // The name alone decides: "id", "ex_id" and "id_padre" become INTEGER, while "valid"
            // or "idx" stay TEXT because they match none of the three patterns.
            boolean key = column.equals("id") || column.endsWith("_id") || column.startsWith("id_");
            // Names are appended unquoted, so each table and column name must already be a legal
            // SQLite identifier.
            sql.append(", ").append(column).append(key ? " INTEGER" : " TEXT");
        }
        // The closing parenthesis comes after the loop, so a call with no columns still yields a
        // valid table holding just _id.
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // There is only schema version 1.
    }
}

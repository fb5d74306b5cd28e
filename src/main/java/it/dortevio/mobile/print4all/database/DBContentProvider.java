/*
 * Exposes the local SQLite tables through a ContentProvider. A static UriMatcher turns each URI
 * path into an int code, and query, insert, update and getType each switch on that code to choose
 * a table name or a MIME type from DBBaseColumns. Each of those calls asks the package's
 * SQLiteDatabase wrapper, obtained in onCreate, for an android.database.sqlite.SQLiteDatabase
 * handle. This relies on the platform running onCreate before any other method. URIs with no
 * matching case throw instead of returning null.
 */
package it.dortevio.mobile.print4all.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class DBContentProvider extends ContentProvider {

	private static final String TAG = DBContentProvider.class.getName();

	/**
	 * This runs during class initialisation, before the int codes' declarations in source order;
	 * those codes are compile-time constants, so their values are already inlined into
	 * buildUriMatcher.
	 */
	private static final UriMatcher sUriMatcher = buildUriMatcher();

	/**
	 * The codes only need to differ from each other and from UriMatcher.NO_MATCH (-1); their
	 * numeric order carries no meaning.
	 */
	private static final int EXIBITORS_SINGLE = 9;
	private static final int EXIBITOR = 3;
	private static final int MARCHI = 17;
	private static final int MARCHI_SINGLE = 19;
	private static final int MARCHI_LIST = 18;
	private static final int EVENTI_LIST = 14;
	private static final int CATEGORIE_LIST = 15;
	private static final int DOCUMENT_LIST = 16;
	private static final int EVENTI_SINGLE = 13;
	private static final int EVENTI = 4;
	private static final int CATEGORIE = 5;
	private static final int DOCUMENT = 6;
	private static final int EVENT_RESPONSE = 1;
	private static final int EVENT = 2;

	/**
	 * This is the wrapper class from this package, not Android's class of the same name, which is
	 * why the methods below spell out android.database.sqlite.SQLiteDatabase for the handle they
	 * get from it.
	 */
	SQLiteDatabase sqliteDatabase;

	/**
	 * Matcher for the query purpose
	 */
	private static UriMatcher buildUriMatcher() {
		// With NO_MATCH, match() returns -1 for the bare authority and for any unregistered path,
		// and those URIs reach each switch's default branch. A "#" segment accepts digits only:
		// exibitor/12/marchi matches MARCHI_LIST, but exibitor/abc/marchi matches nothing.
		UriMatcher uMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// it.dortevio.mobile.print4all/exibitor
		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EXIBITOR, EXIBITOR);

		// it.dortevio.mobile.print4all/exibitor/id
		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EXIBITOR + "/#", EXIBITORS_SINGLE);

		// it.dortevio.mobile.print4all/marchi
		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_MARCHI, MARCHI);

		// it.dortevio.mobile.print4all/marchi/id
		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_MARCHI + "/#", MARCHI_SINGLE);

		// it.dortevio.mobile.print4all/exibitor/id/marchi
		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EXIBITOR + "/#/marchi", MARCHI_LIST);

		// The exhibitor-scoped routes join a literal child segment to PATH_EXIBITOR; for example,
		// exibitor/5/eventi yields EVENTI_LIST.
		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EVENTI, EVENTI);

		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EVENTI + "/#", EVENTI_SINGLE);

		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EXIBITOR + "/#/eventi", EVENTI_LIST);

		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_CATEGORIE, CATEGORIE);

		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EXIBITOR + "/#/categorie", CATEGORIE_LIST);

		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_DOCUMENT, DOCUMENT);

		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EXIBITOR + "/#/document", DOCUMENT_LIST);

		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				"eventresponse", EVENT_RESPONSE);

		uMatcher.addURI(DBBaseColumns.CONTENT_AUTHORITY,
				DBBaseColumns.PATH_EVENT, EVENT);

		return uMatcher;
	}

	@Override
	public boolean onCreate() {

		if (sqliteDatabase != null) {
			sqliteDatabase = null;
		}
		// getContext() is non-null here because the platform attaches the provider to its context
		// before calling onCreate.
		sqliteDatabase = SQLiteDatabase.getInstance(getContext());

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;

		// Reads also go through the writable handle.
		android.database.sqlite.SQLiteDatabase db = sqliteDatabase.getWritableDatabase();
		assert db != null;

		int match = sUriMatcher.match(uri);

		SQLiteQueryBuilder queryBuilderItem = new SQLiteQueryBuilder();

		// Only the seven collection codes choose a table here. The id and exibitor/#/... codes
		// that the matcher recognises have no case, so, like unknown URIs, they throw
		// IllegalArgumentException.
		switch (match) {

		case EVENT_RESPONSE:
			queryBuilderItem.setTables("eventresponse");
			break;

		case EVENT:
			queryBuilderItem.setTables("event");
			break;

		case EXIBITOR:
			queryBuilderItem.setTables("exibitor");
			break;

		case EVENTI:
			queryBuilderItem.setTables("eventi");
			break;

		case CATEGORIE:
			queryBuilderItem.setTables("categorie");
			break;

		case DOCUMENT:
			queryBuilderItem.setTables("document");
			break;

		case MARCHI:
			queryBuilderItem.setTables("marchi");
			break;

		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);

		}

		// groupBy and having are null. A null selection returns every row of the table, and a null
		// sortOrder leaves the row order to SQLite.
		cursor = queryBuilderItem.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);

		// Registers the cursor for change notifications on this URI, so observers holding it can
		// re-query when a change is reported through the ContentResolver.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// This method throws UnsupportedOperationException for unmatched codes, where query throws
		// IllegalArgumentException.
		final int match = sUriMatcher.match(uri);

		switch (match) {
		case EVENT_RESPONSE:
			return DBBaseColumns.EventResponse.CONTENT_TYPE;

		case EVENT:
			return DBBaseColumns.Event.CONTENT_TYPE;

		case EXIBITOR:
			return DBBaseColumns.Exibitor.CONTENT_TYPE;

		case EVENTI:
			return DBBaseColumns.Eventi.CONTENT_TYPE;

		case CATEGORIE:
			return DBBaseColumns.Categorie.CONTENT_TYPE;

		case DOCUMENT:
			return DBBaseColumns.Document.CONTENT_TYPE;

		case MARCHI:
			return DBBaseColumns.Marchi.CONTENT_TYPE;

		default:
			throw new UnsupportedOperationException("Unknown URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		android.database.sqlite.SQLiteDatabase db = sqliteDatabase.getWritableDatabase();
		assert db != null;

		int match = sUriMatcher.match(uri);

		long _id = -1;

		// This stays null when a constraint violation is caught, so the caller gets null instead
		// of an exception, for example on a duplicate unique key. Other SQLExceptions from
		// insertOrThrow are not caught and propagate.
		Uri returnUri = null;

		switch (match) {

		case EVENT_RESPONSE:
			try {
				_id = db.insertOrThrow("eventresponse", null, values);
				returnUri = Uri
						.parse(DBBaseColumns.EventResponse.CONTENT_URI + "/"
								+ _id);
			} catch (SQLiteConstraintException s) {
				Log.d(TAG, "caught the EVENT_RESPONSE contraint.");
			}
			break;

		case EVENT:
			try {
				_id = db.insertOrThrow("event", null, values);
				returnUri = Uri.parse(DBBaseColumns.Event.CONTENT_URI + "/"
						+ _id);
			} catch (SQLiteConstraintException s) {
				Log.d(TAG, "caught the EVENT contraint.");
			}
			break;

		case EXIBITOR:
			try {
				_id = db.insertOrThrow("exibitor", null, values);
				returnUri = Uri.parse(DBBaseColumns.Exibitor.CONTENT_URI + "/"
						+ _id);
			} catch (SQLiteConstraintException s) {
				Log.d(TAG, "caught the EXIBITOR contraint.");
			}
			break;

		case EVENTI:
			try {
				_id = db.insertOrThrow("eventi", null, values);
				returnUri = Uri.parse(DBBaseColumns.Eventi.CONTENT_URI + "/"
						+ _id);
			} catch (SQLiteConstraintException s) {
				Log.d(TAG, "caught the EVENTI contraint.");
			}
			break;

		case CATEGORIE:
			try {
				_id = db.insertOrThrow("categorie", null, values);
				returnUri = Uri.parse(DBBaseColumns.Categorie.CONTENT_URI + "/"
						+ _id);
			} catch (SQLiteConstraintException s) {
				Log.d(TAG, "caught the CATEGORIE contraint.");
			}
			break;

		case DOCUMENT:
			try {
				_id = db.insertOrThrow("document", null, values);
				returnUri = Uri.parse(DBBaseColumns.Document.CONTENT_URI + "/"
						+ _id);
			} catch (SQLiteConstraintException s) {
				Log.d(TAG, "caught the DOCUMENT contraint.");
			}
			break;

		case MARCHI:
			try {
				_id = db.insertOrThrow("marchi", null, values);
				returnUri = Uri.parse(DBBaseColumns.Marchi.CONTENT_URI + "/"
						+ _id);
			} catch (SQLiteConstraintException s) {
				Log.d(TAG, "caught the MARCHI contraint.");
			}
			break;

		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		return returnUri;

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		android.database.sqlite.SQLiteDatabase db = sqliteDatabase.getWritableDatabase();
		assert db != null;

		int match = sUriMatcher.match(uri);

		int ret;

		// The URI only chooses the table and adds no row filter. A null selection updates every
		// row, and the return value counts the changed rows, 0 when none match.
		switch (match) {
		case EVENT_RESPONSE:
			ret = db.update("eventresponse", values, selection,
					selectionArgs);
			break;

		case EVENT:
			ret = db.update("event", values, selection,
					selectionArgs);
			break;

		case EXIBITOR:
			ret = db.update("exibitor", values, selection,
					selectionArgs);
			break;

		case EVENTI:
			ret = db.update("eventi", values, selection,
					selectionArgs);
			break;

		case CATEGORIE:
			ret = db.update("categorie", values, selection,
					selectionArgs);
			break;

		case DOCUMENT:
			ret = db.update("document", values, selection,
					selectionArgs);
			break;

		case MARCHI:
			ret = db.update("marchi", values, selection,
					selectionArgs);
			break;

		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		return ret;
	}

}

/*
 * Checks that the provider handles the seven routed content URIs the same way for insert, query,
 * update and getType. It also checks that row URIs and unknown paths are rejected, and that
 * DatabaseHelper sees the provider's rows. Each test loops over TABLES, so a table missing from
 * the provider's routing fails every test at once.
 */
package it.dortevio.mobile.print4all.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reaches the provider that the app's manifest registers, through the application's resolver.
 */
@RunWith(RobolectricTestRunner.class)
public class DBContentProviderTest {

    /** The seven routed tables: content URI, table name, content type. */
    private static final Object[][] TABLES = {
            {DBBaseColumns.Exibitor.CONTENT_URI, "exibitor", DBBaseColumns.Exibitor.CONTENT_TYPE},
            {DBBaseColumns.Marchi.CONTENT_URI, "marchi", DBBaseColumns.Marchi.CONTENT_TYPE},
            {DBBaseColumns.Eventi.CONTENT_URI, "eventi", DBBaseColumns.Eventi.CONTENT_TYPE},
            {DBBaseColumns.Categorie.CONTENT_URI, "categorie", DBBaseColumns.Categorie.CONTENT_TYPE},
            {DBBaseColumns.Document.CONTENT_URI, "document", DBBaseColumns.Document.CONTENT_TYPE},
            {DBBaseColumns.Event.CONTENT_URI, "event", DBBaseColumns.Event.CONTENT_TYPE},
            {DBBaseColumns.EventResponse.CONTENT_URI, "eventresponse",
                    DBBaseColumns.EventResponse.CONTENT_TYPE},
    };

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Built on the same application as the resolver, so it lands on the one shared open helper
     * that the provider also uses.
     */
    private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** The open helper is one static instance, so its rows outlive a test. */
    @Before
    public void clearTables() {
        // Counts asserted later, such as two rows at id>=10, hold only if each of these tables
        // starts empty.
        for (Object[] table : TABLES) {
            helper.clearTable((String) table[1]);
        }
    }

    /**
     * Gives the provider's row URI, the content URI plus "/" plus the new _id, or null when the
     * insert is refused.
     */
    private Uri insert(Uri uri, int id, String descrizione) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("descrizione", descrizione);
        return resolver.insert(uri, values);
    }

    private String descrizioneOf(Uri uri, long rowId) {
        // Looks rows up by the _id taken from a returned row URI, not by the id column, and fails
        // the test if no row has it.
        try (Cursor c = resolver.query(uri, new String[] {"descrizione"}, BaseColumns._ID + "=?",
                new String[] {String.valueOf(rowId)}, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void insertReturnsRowUriAndRefusesTakenId() {
        for (Object[] table : TABLES) {
            Uri uri = (Uri) table[0];
            Uri row = insert(uri, 1, "first");
            long rowId = Long.parseLong(row.getLastPathSegment());
            // Rebuilding uri/rowId proves the provider appends exactly the new _id and nothing
            // else.
            assertEquals(Uri.parse(uri + "/" + rowId), row);

            ContentValues again = new ContentValues();
            again.put(BaseColumns._ID, rowId);
            again.put("descrizione", "second");
            // A taken _id breaks the primary key; the provider answers null instead of throwing or
            // overwriting, as the unchanged "first" shows.
            assertNull(resolver.insert(uri, again));
            assertEquals("first", descrizioneOf(uri, rowId));
        }
    }

    @Test
    public void queryHonoursProjectionSelectionAndSortOrder() {
        for (Object[] table : TABLES) {
            Uri uri = (Uri) table[0];
            insert(uri, 10, "b");
            insert(uri, 9, "a");
            insert(uri, 11, "c");
            // Rows go in as 10, 9, 11; id>=10 drops 9 and DESC yields 11 then 10, so c then b. The
            // bound "10" is text but compares numerically because createTable gave id INTEGER
            // affinity; as TEXT, "9" would count too, giving 3.
            try (Cursor c = resolver.query(uri, new String[] {"id", "descrizione"}, "id>=?",
                    new String[] {"10"}, "id DESC")) {
                // The cursor must be registered on the queried URI so that change notifications on
                // it reach observers.
                assertEquals(uri, c.getNotificationUri());
                assertEquals(2, c.getColumnCount());
                assertEquals(2, c.getCount());
                c.moveToFirst();
                assertEquals(11, c.getInt(0));
                assertEquals("c", c.getString(1));
                c.moveToNext();
                assertEquals("b", c.getString(1));
            }
        }
    }

    @Test
    public void updateChangesMatchingRowsOrAllWithNullSelection() {
        for (Object[] table : TABLES) {
            Uri uri = (Uri) table[0];
            long first = Long.parseLong(insert(uri, 1, "a").getLastPathSegment());
            long second = Long.parseLong(insert(uri, 2, "a").getLastPathSegment());

            ContentValues values = new ContentValues();
            values.put("descrizione", "x");
            // "2" matches only the second row; the null selection then updates both rows, hence
            // the count of 2.
            assertEquals(1, resolver.update(uri, values, "id=?", new String[] {"2"}));
            assertEquals("a", descrizioneOf(uri, first));
            assertEquals("x", descrizioneOf(uri, second));

            values.put("descrizione", "y");
            assertEquals(2, resolver.update(uri, values, null, null));
            assertEquals("y", descrizioneOf(uri, first));
        }
    }

    @Test
    public void getTypeGivesTheTableContentType() {
        for (Object[] table : TABLES) {
            assertEquals(table[2], resolver.getType((Uri) table[0]));
        }
        // One literal pins the exact type string, so a changed constant cannot pass merely by
        // matching itself in the loop.
        assertEquals("vnd.android.cursor.dir/vnd.it.dortevio.mobile.print4all.exibitor",
                resolver.getType(DBBaseColumns.Exibitor.CONTENT_URI));
    }

    @Test
    public void urisWithoutTableCaseThrow() {
        // exibitor/7 is a single-row URI and nothing is an unknown path; query throws
        // IllegalArgumentException, while insert, update and getType throw
        // UnsupportedOperationException.
        for (String path : new String[] {"exibitor/7", "nothing"}) {
            Uri uri = Uri.parse("content://it.dortevio.mobile.print4all/" + path);
            try {
                resolver.query(uri, null, null, null, null);
                fail("query " + uri);
            } catch (IllegalArgumentException expected) {
            }
            try {
                resolver.insert(uri, new ContentValues());
                fail("insert " + uri);
            } catch (UnsupportedOperationException expected) {
            }
            try {
                resolver.update(uri, new ContentValues(), null, null);
                fail("update " + uri);
            } catch (UnsupportedOperationException expected) {
            }
            try {
                resolver.getType(uri);
                fail("getType " + uri);
            } catch (UnsupportedOperationException expected) {
            }
        }
    }

    @Test
    public void databaseHelperSeesProviderRows() {
        Uri uri = DBBaseColumns.Exibitor.CONTENT_URI;
        assertTrue(helper.isEmpty("exibitor"));
        long first = Long.parseLong(insert(uri, 1, "a").getLastPathSegment());
        insert(uri, 2, "b");
        insert(uri, 3, "b");
        long fourth = Long.parseLong(insert(uri, 4, "c").getLastPathSegment());
        assertFalse(helper.isEmpty("exibitor"));

        // Rows 2 and 3 share b, so two go; deleting first then leaves only fourth.
        assertEquals(2, helper.delete("exibitor", "descrizione=?", new String[] {"b"}));
        assertEquals(1, helper.deleteById("exibitor", first));
        try (Cursor c = resolver.query(uri, new String[] {BaseColumns._ID}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(fourth, c.getLong(0));
        }

        insert(uri, 5, "d");
        // Rows 4 and 5 remain at this point, so clearTable reports 2.
        assertEquals(2, helper.clearTable("exibitor"));
        assertTrue(helper.isEmpty("exibitor"));
    }
}

/*
 * Defines the contract for the app's content provider: one authority, a base URI built from it,
 * and one nested class per table holding a content URI, directory and item MIME types, and
 * column-name strings. Each table class extends BaseColumns, so it also inherits _ID ("_id") and
 * _COUNT, separate from its own ID constant, which names the column "id". DBContentProvider
 * registers its UriMatcher routes from CONTENT_AUTHORITY and the PATH_ constants and returns the
 * CONTENT_TYPE strings from getType. A path, its URI and its matcher route stay in step only while
 * they are built from one constant or the same literal.
 */
package it.dortevio.mobile.print4all.database;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class DBBaseColumns {

    /**
     * ContentResolver picks a provider by this authority, and the provider's UriMatcher registers
     * every route under it, so a URI with any other authority matches no route and the provider
     * throws for it.
     */
    public static final String CONTENT_AUTHORITY = "it.dortevio.mobile.print4all";

    public static final Uri BASE_CONTENT_URI = Uri
            .parse("content://" + CONTENT_AUTHORITY);

    private static final String PATH_SERVICE = "service";

    public static class Service implements BaseColumns {

        public static final String ID = "id";
    }

    /**
     * The provider registers this segment as the EVENT route and reads and writes the table named
     * "event", a separate table from "eventi" below.
     */
    public static final String PATH_EVENT = "event";

    public static class Event implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_EVENT).build();

        /**
         * With CURSOR_DIR_BASE_TYPE this gives
         * "vnd.android.cursor.dir/vnd.it.dortevio.mobile.print4all.event". The item type below uses
         * "vnd.android.cursor.item" with the same suffix. getType returns the dir form for the
         * list URI.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_EVENT;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + CONTENT_AUTHORITY + "." + PATH_EVENT;

        public static final String ID = "id";
        public static final String ER_ID = "er_id";
        public static final String NOME = "nome";
        public static final String DESCRIZIONE = "descrizione";
        public static final String NOME_ALT = "nome_alt";
        public static final String DESCRIZIONE_ALT = "descrizione_alt";
        public static final String ID_ESPOSITORE = "id_espositore";
        public static final String CODICE = "codice";
        public static final String CODICE_PADIGLIONE = "codice_padiglione";
        public static final String DESCRIZIONE_TIPO_EVENTO = "descrizione_tipo_evento";
        public static final String UBICAZIONE = "ubicazione";
        public static final String UBICAZIONE_ALT = "ubicazione_alt";
        public static final String DATA_INIZIO = "data_inizio";
        public static final String DATA_FINE = "data_fine";
        public static final String GIORNATA_INTERA = "giornata_intera";
        public static final String ORGANIZZATO_DA = "organizzato_da";

    }

    /**
     * The provider matches this constant alone and followed by a numeric id; the exhibitor-scoped
     * route "exibitor/#/eventi" repeats the same segment as a literal, so a rename must change
     * both.
     */
    public static final String PATH_EVENTI = "eventi";

    public static class Eventi implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_EVENTI).build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_EVENTI;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + CONTENT_AUTHORITY + "." + PATH_EVENTI;

        public static final String EX_ID = "ex_id";
        public static final String ID = "id";
        public static final String DESCRIZIONE = "descrizione";

    }

    /**
     * The literal "eventresponse" is written out in the URI and in both MIME types instead of
     * coming from a PATH_ constant. DBContentProvider repeats the same literal for its matcher
     * route and in query, insert and update, so a rename has to touch every copy in both files.
     */
    public static class EventResponse implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath("eventresponse").build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + "eventresponse";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + "eventresponse";

        public static final String ID = "id";
        public static final String DESCRIZIONE = "descrizione";

    }

    public static final String PATH_CATEGORY = "category";

    public static class Category implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_CATEGORY).build();

        /**
         * Evaluates to "vnd.android.cursor.dir/vnd.<authority>.category"; the item variant below
         * differs only in its "vnd.android.cursor.item" prefix.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_CATEGORY;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + CONTENT_AUTHORITY + "." + PATH_CATEGORY;

        public static final String CR_ID = "cr_id";
        public static final String CG_ID = "cg_id";
        public static final String ID = "id";
        public static final String DESCRIZIONE = "descrizione";
        public static final String DESCRIZIONE_ALT = "descrizione_alt";
        public static final String NUMERO_FIGLI = "numero_figli";

    }

    public static final String PATH_CATEGORY_RESPONSE = "categoryresponse";

    public static class CategoryResponse implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_CATEGORY_RESPONSE).build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_CATEGORY_RESPONSE;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_CATEGORY_RESPONSE;

        public static final String ID = "id";
        public static final String DESCRIZIONE = "descrizione";
        public static final String DESCRIZIONE_ALT = "descrizione_alt";
        public static final String NUMERO_FIGLI = "numero_figli";
        public static final String IMAGE = "image";

    }

    /**
     * The provider matches this spelling literally, including its "/#/marchi", "/#/eventi",
     * "/#/categorie" and "/#/document" child routes. Renaming it changes every exhibitor-scoped URI.
     */
    public static final String PATH_EXIBITOR = "exibitor";

    public static class Exibitor implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_EXIBITOR).build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_EXIBITOR;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + CONTENT_AUTHORITY + "." + PATH_EXIBITOR;

        public static final String ID = "id";
        public static final String CR_ID = "cr_id";
        public static final String CG_ID = "cg_id";
        public static final String DESCRIZIONE = "descrizione";
        public static final String CODICE = "codice";
        public static final String CODICE_PADIGLIONE = "codice_padiglione";
        public static final String CODICE_STAND = "codice_stand";
        public static final String STATO = "stato";
        public static final String CITTA = "citta";
        public static final String CAP = "cap";
        public static final String INDIRIZZO = "indirizzo";
        public static final String TELEFONO = "telefono";
        public static final String FAX = "fax";
        public static final String EMAIL = "email";
        public static final String SITOWEB = "sitoweb";
        public static final String FLG_ASSOCIATO = "flg_associato";
        public static final String IBAG_AVAILABLE = "ibag_available";
        public static final String ID_PADRE = "id_padre";

    }

    public static final String PATH_DOCUMENT = "document";

    /**
     * EXHIBITOR holds "exhibitor", spelled with an h, while the path and table use "exibitor", so
     * the two strings are not interchangeable in selections or URIs.
     */
    public static class Document implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_DOCUMENT).build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_DOCUMENT;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + CONTENT_AUTHORITY + "." + PATH_DOCUMENT;

        public static final String ID = "id";
        public static final String EX_ID = "ex_id";
        public static final String ET_ID = "et_id";
        public static final String DESCRIZIONE = "descrizione";
        public static final String DIMENSIONI = "dimensioni";
        public static final String TITOLO = "titolo";
        public static final String EXHIBITOR = "exhibitor";
        public static final String DATE_TIME = "date_time";
        public static final String NOME_FILE = "nome_file";
        public static final String B_FLAG = "b_flag";
        public static final String NUMERO_PAGINE = "numero_pagine";

    }

    /**
     * The provider matches this segment at the top level as "marchi" and "marchi/#", and as a
     * literal child segment after "exibitor/#/".
     */
    public static final String PATH_MARCHI = "marchi";

    public static class Marchi implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_MARCHI).build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_MARCHI;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + CONTENT_AUTHORITY + "." + PATH_MARCHI;

        public static final String ID = "id";
        public static final String EX_ID = "ex_id";
        public static final String DESCRIZIONE = "descrizione";

    }

    /**
     * This is a separate segment from PATH_CATEGORY ("category"); this one is the segment and
     * table name that the provider serves under the CATEGORIE code.
     */
    public static final String PATH_CATEGORIE = "categorie";

    public static class Categorie implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_CATEGORIE).build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd."
                + CONTENT_AUTHORITY
                + "."
                + PATH_CATEGORIE;

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + CONTENT_AUTHORITY + "." + PATH_CATEGORIE;

        public static final String ID = "id";
        /**
         * Despite its name, this constant holds "cx_id", not the "ex_id" used by Eventi, Marchi
         * and Document, so a selection built with Categorie.EX_ID filters on the cx_id column.
         */
        public static final String EX_ID = "cx_id";
        public static final String DESCRIZIONE = "descrizione";
        public static final String DESCRIZIONE_ALT = "descrizione_alt";

    }

}

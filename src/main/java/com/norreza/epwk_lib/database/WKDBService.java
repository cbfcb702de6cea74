/*
 * Builds a WKDB on norreza.db at version 5 and passes it to DB. DB runs inside this constructor,
 * before the subclass's fields are initialized.
 */
package com.norreza.epwk_lib.database;

import android.content.Context;

public abstract class WKDBService {
    private static final String DB_NAME = "norreza.db";
    private static final int VERSION = 5;

    private WKDB db;

    public WKDBService(Context context) {
        db = new WKDB(context, DB_NAME, null, VERSION);
        DB(db);
    }

    protected abstract void DB(WKDB db);
}

/*
 * Checks the app's local SQLite tables against the behaviour screens depend on. It covers the
 * capped search history, the single industry blob with its version, and first-view lines per task.
 * It also covers per-id read marks kept in three separate tables, per-task post drafts, the schema
 * upgrade from version 4, and the area database copied out of the assets. Before every test, the
 * setup clears the static field named "table" in each singleton table class by reflection.
 * IndusTable is built with new in its own test, and CityDB comes from AppStart.cityDb.
 */
package com.norreza.epwk_lib.database;

import android.content.Context;

import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.model.database.PostGjMode;
import com.norreza.weike.android.myapplication.WkApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local database rules the search, read-marks, drafts and area pickers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WkApplication.class)
public class WkdbTablesTest {

    private Context ctx;

    /** The tables are process-wide singletons: each test starts from its own fresh database. */
    @Before
    public void freshTables() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Only these six singleton classes are reset. IndusTable is never obtained through a
        // shared instance here, so it is not in the list.
        for (Class<?> c : new Class<?>[]{HistoryTable.class, PostGJTable.class, TaskDetailTable.class,
                ShopReadTable.class, ServiceReadTable.class, MyServiceReadTable.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("table");
            f.setAccessible(true);
            // A null target works only because "table" is static. For an instance field, Field.set
            // with a null object throws NullPointerException.
            f.set(null, null);
        }
    }

    @Test
    public void historyKeepsFiveNewestFirstAndMovesRepeatsToTop() {
        HistoryTable h = HistoryTable.getInstance(ctx);
        for (String k : new String[]{"a", "b", "c", "d", "e", "f"}) {
            assertTrue(h.insertData(k) > 0);
        }
        // Six inserts against a limit of five: the oldest key, "a", drops out and the list reads
        // newest first.
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), h.selectAllData());
        h.insertData("d");
        // Re-inserting "d" moves the existing key to the top instead of adding a second row. "b"
        // stays because no new key was added, so there are still five entries.
        assertEquals(Arrays.asList("d", "f", "e", "c", "b"), h.selectAllData());
        assertEquals(1, h.delSearch("e"));
        assertEquals(Arrays.asList("d", "f", "c", "b"), h.selectAllData());
        // clearAll returns the number of rows it removed: four, since "e" was already deleted.
        assertEquals(4, h.clearAll());
        assertTrue(h.selectAllData().isEmpty());
    }

    @Test
    public void indusKeepsOnlyTheLatestBlobAndVersion() {
        IndusTable t = new IndusTable(ctx);
        // With no row stored, the readers give an empty string and version 0 rather than null or
        // -1.
        assertEquals("", t.selectData());
        assertEquals(0, t.selectVer());
        t.insertData("[1]", 3);
        // The second insert replaces the first instead of adding a row, so only the data stored
        // with version 4 is read back.
        t.insertData("[2]", 4);
        assertEquals("[2]", t.selectData());
        assertEquals(4, t.selectVer());
    }

    @Test
    public void taskDetailKeepsTheFirstViewLine() {
        TaskDetailTable t = TaskDetailTable.getInstance(ctx);
        assertEquals(-1, t.selectTaskLine("t1"));
        assertTrue(t.insertData("t1", 7) > 0);
        // A second insert for the same task is refused with -1 and the first line, 7, stays
        // stored.
        assertEquals(-1, t.insertData("t1", 9));
        assertEquals(7, t.selectTaskLine("t1"));
    }

    @Test
    public void readMarksAreStoredOncePerIdInTheirOwnTable() {
        ShopReadTable shop = ShopReadTable.getInstance(ctx);
        ServiceReadTable service = ServiceReadTable.getInstance(ctx);
        MyServiceReadTable mine = MyServiceReadTable.getInstance(ctx);
        assertTrue(shop.insertData("9") > 0);
        // A duplicate id returns -1 instead of a row id.
        assertEquals(-1, shop.insertData("9"));
        assertTrue(shop.selectShop("9"));
        // The shop mark for "9" is not seen by the service table: each kind of mark is kept apart.
        assertFalse(service.selectService("9"));
        assertTrue(service.insertData("9") > 0);
        assertEquals(-1, service.insertData("9"));
        assertFalse(mine.selectService("9"));
        assertTrue(mine.insertData("9") > 0);
        assertEquals(-1, mine.insertData("9"));
        assertTrue(mine.selectService("9"));
    }

    @Test
    public void postGjDraftIsReplacedPerTaskAndDeleted() {
        PostGJTable t = PostGJTable.getInstance(ctx);
        assertNull(t.selectData("42"));
        // Two drafts for task 42 and one for task 43. The later draft for 42 replaces the earlier
        // one, as the reads below show.
        t.insertData(draft("42", "100", 1));
        t.insertData(draft("42", "250", 2));
        t.insertData(draft("43", "5", 0));
        PostGjMode got = t.selectData("42");
        assertNotNull(got);
        assertEquals("250", got.getMoney());
        assertEquals(2, got.getCheckNum());
        assertEquals("addr", got.getAddress());
        // Deleting task 42 removes exactly one row because only one draft per task is kept. Task
        // 43's draft is untouched.
        assertEquals(1, t.delByTaskId("42"));
        assertNull(t.selectData("42"));
        assertEquals("5", t.selectData("43").getMoney());
    }

    @Test
    public void upgradeFromVersion4AddsTheTwoNewTables() {
        // Writes an old-format file at version 4 that holds only the history table, by overriding
        // onCreate.
        WKDB v4 = new WKDB(ctx, "old.db", null, 4) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                db.execSQL("create table history(history_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT NOT NULL)");
            }
        };
        // Opening the helper creates the file at version 4. Closing it lets the next helper, at
        // version 5, open the same file and run its upgrade.
        v4.getWritableDatabase().close();
        WKDB v5 = new WKDB(ctx, "old.db", null, 5);
        android.database.sqlite.SQLiteDatabase db = v5.getWritableDatabase();
        // No assertion is needed: execSQL throws if the upgrade did not create post_gj and
        // myserviceread, and that fails the test.
        db.execSQL("insert into post_gj(taskId,type) values(?,?)", new Object[]{"1", 0});
        db.execSQL("insert into myserviceread(myservice_id) values(?)", new Object[]{"1"});
        db.close();
    }

    @Test
    public void cityDbReadsTheShippedAreaTable() throws Exception {
        CityDB cityDB = com.norreza.weike.android.AppStart.cityDb();
        City[] all = cityDB.getAllCity();
        assertNotNull(all);
        // The shipped table holds 29 rows. getCity4pid0 joins the ids of the rows under parent 0
        // with commas.
        assertEquals(29, all.length);
        assertEquals("110000,310000,320000,330000,440000", cityDB.getCity4pid0());
        // getCityString gives the child names wrapped in double quotes. getCityint gives their ids
        // in the same order.
        assertEquals(Arrays.asList("\"杭州市\"", "\"宁波市\""), Arrays.asList(cityDB.getCityString(330000)));
        assertTrue(Arrays.equals(new int[]{330100, 330200}, cityDB.getCityint(330000)));
    }

    /**
     * Fills every field the table stores, varying only the task id, money and check count that the
     * test compares.
     */
    private static PostGjMode draft(String taskId, String money, int checkNum) {
        PostGjMode m = new PostGjMode();
        m.setTaskID(taskId);
        m.setType(1);
        m.setMoney(money);
        m.setDate("2026-01-01");
        m.setAddress("addr");
        m.setContext("text");
        m.setCheckType(1);
        m.setCheckNum(checkNum);
        return m;
    }
}

/*
 * Exercises DatabaseHandler's job table under Robolectric. Rows are added, one is read back
 * through a cursor, then rows are removed one at a time and all at once. The row count is checked
 * after each change, and the final insert shows the table still works after being emptied.
 */
package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest
{
    /**
     * Counts the rows that select returns and closes the cursor, so repeated counts do not leave
     * cursors open.
     */
    static int lignes(DatabaseHandler db)
    {
        Cursor c = db.select();
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void insertSelectDeleteOneAndEmpty()
    {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // insert reports success with true. Two rows are added so the test can see that deleteOne
        // removes only the named one.
        assertTrue(db.insert("pharmacien", "6000"));
        assertTrue(db.insert("cafetier", "3000"));
        Cursor c = db.select();
        c.moveToFirst();
        assertEquals("pharmacien", c.getString(c.getColumnIndex(DatabaseHandler.METIER_INTITULE)));
        assertEquals("6000", c.getString(c.getColumnIndex(DatabaseHandler.METIER_SALAIRE)));
        c.close();

        db.deleteOne("pharmacien");
        assertEquals(1, lignes(db));

        // vider empties the table but leaves it usable, as the insert after it shows.
        db.vider();
        assertEquals(0, lignes(db));
        assertTrue(db.insert("boulanger", "2500"));
        assertEquals(1, lignes(db));
        db.close();
    }
}

/*
 * Checks DatabaseHelper's student rows: the null-filled result for a missing id, the column order
 * of a stored row, and each return case of deleteUser.
 */
package com.syberex.prerna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void studentsAreKeptInOrderAndDeletingTellsWhoIsLeft() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), 0);
        // An empty table gives 11 nulls, one per INFO column.
        assertArrayEquals(new String[11], db.getInfoData(1));
        long first = db.insertInfoData("Asha", "8 A", "101", "Ramesh", "2013-04-12", "F", "98765", "Park Road", "dev");
        long second = db.insertInfoData("Ravi", "5 B", "102", "Suresh", "2016-09-03", "M", "98766", "Lake View", "dev");
        // The id reads back as text and model as its default "".
        assertArrayEquals(new String[]{"" + first, "Asha", "8 A", "101", "Ramesh", "2013-04-12", "F", "98765",
                "Park Road", "dev", ""}, db.getInfoData((int) first));
        // Id 99 does not exist, so nothing is deleted and 0 is returned.
        assertEquals(0, db.deleteUser(99));
        // Deleting the first student returns the id of the student left.
        assertEquals(second, db.deleteUser((int) first));
        // Deleting the last student returns -1.
        assertEquals(-1, db.deleteUser((int) second));
    }
}

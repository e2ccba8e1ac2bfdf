/*
 * Checks Database's package table: inserting a package name a second time keeps the first row, new
 * rows read back with installed "n", and isCreditGivenBefore turns true only after a package has
 * been deleted.
 */
package com.dralavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralavio.pojo.PackagePojo;
import com.dralavio.storage.Database;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestSupport {

    @Test
    public void keepsEachPackageOnceAndTracksCredit() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.insertData("Wallet", "com.example.wallet", "25");
        // Same package with another name and amount: the test expects this to be ignored, which
        // leaves two rows.
        db.insertData("Other name", "com.example.wallet", "99");
        db.insertData("Game", "com.example.game", "10");

        List<PackagePojo> rows = db.getPackageDataFromSqliteDatabase();
        assertEquals(2, rows.size());
        assertEquals("Wallet", rows.get(0).getAppName());
        assertEquals("25", rows.get(0).getAmount());
        assertEquals("n", rows.get(0).getInstalled());

        // A package that was never inserted also counts as no credit given.
        assertFalse(db.isCreditGivenBefore("com.example.none"));
        assertFalse(db.isCreditGivenBefore("com.example.wallet"));
        db.deletePackageFromDatabase("com.example.wallet");
        assertTrue(db.isCreditGivenBefore("com.example.wallet"));
        assertFalse(db.isCreditGivenBefore("com.example.game"));
    }
}

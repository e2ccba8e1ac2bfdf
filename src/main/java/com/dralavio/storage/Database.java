/*
 * Keeps one SQLite table of apps offered for credit. Each row holds an app name, a package name, a
 * credit amount and an installed flag of "n" or "y". insertData adds a row only when the package
 * is not yet stored, starting its flag at "n". deletePackageFromDatabase sets the flag to "y", and
 * isCreditGivenBefore reads it back, so a package counts as credited only after that update.
 * getPackageDataFromSqliteDatabase returns every row as PackagePojo objects.
 */
package com.dralavio.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dralavio.pojo.PackagePojo;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

    private Context context;

    //Table Name
    private static final String TABLE_PACKAGE = "package";

    //Col Name
    private static final String COL_APP_ID = "app_id";
    private static final String COL_APP_NAME = "app_name";
    private static final String COL_PACKAGE_NAME = "package_name";
    private static final String COL_CREDIT_AMOUNT = "credit_amount";
    private static final String COL_INSTALLED = "installed";

    /**
     * app_id is filled in by SQLite through AUTOINCREMENT. package_name has no UNIQUE constraint,
     * so duplicates are kept out only by the check in insertData.
     */
    private String CREATE_TABLE_PACKAGE = "CREATE TABLE " + TABLE_PACKAGE + "(" + COL_APP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_APP_NAME + " VARCHAR(50), " + COL_PACKAGE_NAME + " TEXT, " + COL_CREDIT_AMOUNT + " INT(10), " + COL_INSTALLED + " VARCHAR(50)" + ");";
    private String DROP_TABLE_PACKAGE = "DROP TABLE " + TABLE_PACKAGE;

    public Database(Context context) {
        // Opens the database file "cashKing" at schema version 2; a stored file with a lower
        // version runs onUpgrade on first access.
        super(context, "cashKing", null, 2);
        this.context = context;
        Log.e("GifHeaderParser", "HUS: Database: Construct ");
    }

    /**
     * amount must parse as a decimal integer. For example, "25" is stored as 25, while "" or "2.5"
     * throws NumberFormatException.
     */
    public void insertData(String app, String pkg, String amount) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] columns = new String[] {COL_PACKAGE_NAME};
        String where = COL_PACKAGE_NAME + " = ?";
        String whereArg[] = {pkg};
        // Any existing row with this package name means nothing is written, so calling again with
        // the same pkg leaves the stored name, amount and flag as they were.
        Cursor cursor = db.query(TABLE_PACKAGE, columns, where, whereArg, null, null, null);

        if (!(cursor.getCount() > 0)) {
            ContentValues cv = new ContentValues();
            cv.put(COL_APP_NAME, app);
            cv.put(COL_PACKAGE_NAME, pkg);
            cv.put(COL_CREDIT_AMOUNT, Integer.parseInt(amount));
            cv.put(COL_INSTALLED, "n");
            db.insert(TABLE_PACKAGE, null, cv);
        }
        cursor.close();
    }

    /**
     * There is no ORDER BY, so the list follows SQLite's row order; an empty table gives an empty
     * list.
     */
    public List<PackagePojo> getPackageDataFromSqliteDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] columns = new String[]{COL_APP_ID, COL_APP_NAME, COL_PACKAGE_NAME , COL_CREDIT_AMOUNT , COL_INSTALLED};
        Cursor cursor = db.query(TABLE_PACKAGE, columns, null, null, null, null, null);

        List<PackagePojo> packagelist = new ArrayList<>();
        while (cursor.moveToNext()) {
            int appId = cursor.getInt(cursor.getColumnIndex(COL_APP_ID));
            String appName = cursor.getString(cursor.getColumnIndex(COL_APP_NAME));
            String packageNam = cursor.getString(cursor.getColumnIndex(COL_PACKAGE_NAME));
            // credit_amount is stored as an integer but read back as text, so 25 reaches setAmount
            // as "25".
            String creditAmount = cursor.getString(cursor.getColumnIndex(COL_CREDIT_AMOUNT));
            String installed = cursor.getString(cursor.getColumnIndex(COL_INSTALLED));

            PackagePojo packagePojo = new PackagePojo();
            packagePojo.setAppId(appId);
            packagePojo.setAppName(appName);
            packagePojo.setPackageName(packageNam);
            packagePojo.setAmount(creditAmount);
            packagePojo.setInstalled(installed);

            packagelist.add(packagePojo);
        }
        cursor.close();
        return packagelist;
    }

    // Marks the package as installed instead of deleting the row
    public void deletePackageFromDatabase(String packageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_INSTALLED, "y");
        // Every row with this package name is updated; a name not in the table changes nothing.
        db.update(TABLE_PACKAGE, cv, COL_PACKAGE_NAME + " = ?", new String[]{packageName});
        db.close();
    }


    /**
     * Returns true only when a stored flag is something other than "n"; a package with no row
     * keeps the default "n" and returns false.
     */
    public boolean isCreditGivenBefore(String pakageName){

        SQLiteDatabase db = this.getWritableDatabase();
        String[] cols = new String[] {COL_INSTALLED};
        String where = COL_PACKAGE_NAME + " = ?";
        String whereArg[] = {pakageName};
        Cursor cursor = db.query(TABLE_PACKAGE, cols, where, whereArg, null, null, null);

        String instl = "n";
        // Only the first matching row is read.
        if (cursor.moveToNext()) {
           instl = cursor.getString(cursor.getColumnIndex(COL_INSTALLED));
        }

        cursor.close();
        db.close();
        Log.e("GifHeaderParser", "HUS: isCreditGivenBefore: "+pakageName+" / "+instl);
        if (instl.equals("n")){
            Log.e("GifHeaderParser", "HUS: isCreditGivenBefore: false");
            return false;
        }
        Log.e("GifHeaderParser", "HUS: isCreditGivenBefore: true");
        return true;
    }




    /**
     * Runs only when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PACKAGE);
        Log.e("GifHeaderParser", "HUS: Database: Construct ");
    }

    /**
     * Drops and recreates the table whatever oldVersion and newVersion are, so all stored packages
     * and their installed flags are lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("GifHeaderParser", "HUS: Database: Construct ");
        db.execSQL(DROP_TABLE_PACKAGE);
        onCreate(db);
    }
}

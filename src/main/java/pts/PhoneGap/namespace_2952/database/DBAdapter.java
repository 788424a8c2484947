/*
 * Wraps a SQLite table that caches text content under integer row ids. open must run before
 * insert, delete, select or update, since they use the db field it sets. close releases the
 * database and then the helper. The helper creates the table when the database is new and, on a
 * version change, drops and recreates it, so cached rows are lost.
 */
package pts.PhoneGap.namespace_2952.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;

public class DBAdapter {
	public static final String KEY_ID = "id";
	public static final String KEY_CONTENT = "content";

	/**
	 * Fixed row ids for select, update and delete; insert takes ids from autoincrement, which
	 * starts at 1 in a new table, so rows match these by insertion order.
	 */
	public static final int ROW_HOME = 1;
	public static final int ROW_NEWS = 2;
	public static final int ROW_PDC = 3;
	public static final int ROW_SHOP = 4;
	public static final int ROW_QG = 5;

	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "db_value";
	private static final String TABLE_NAME_CACHE = "cache";
	private static final int DATABASE_VERSION = 1;

	private MyDataBaseHelper dbHelper;
	private SQLiteDatabase db;
	private static final String CREATE_TABLE_CACHE = "create table "
			+ TABLE_NAME_CACHE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_CONTENT
			+ " text not null" + ");";

	private WeakReference<Context> contextRef;

	public DBAdapter(Context context) {
		// Only a weak reference is kept; the helper receives the context at once, while it is
		// still strongly held by the caller.
		contextRef = new WeakReference<Context>(context);
		dbHelper = new MyDataBaseHelper(contextRef.get());
	}

	// open the database
	public DBAdapter open() throws SQLException {
		// On first call this creates the database file and runs onCreate to build the table.
		db = dbHelper.getWritableDatabase();
		return this;
	}

	// close the database
	public void close() {
		if (db != null) {
			db.close();
		}
		dbHelper.close();
	}

	// insert new value into the database
	public long insert(String content) {
		ContentValues conv = new ContentValues();
		conv.put(KEY_CONTENT, content);
		return db.insert(TABLE_NAME_CACHE, null, conv);
	}

	// delete a particular value
	public boolean delete(long rowId) {
		// The id goes straight into the where clause; the result is true only if at least one row
		// was removed.
		return db.delete(TABLE_NAME_CACHE, KEY_ID + "=" + rowId, null) > 0;
	}

	// retrieves a particular value
	public Cursor select(long rowId) {
		// Distinct query on the content column; the caller closes the returned cursor, which is
		// empty when no row has that id.
		Cursor c = db.query(true, TABLE_NAME_CACHE, new String[] { KEY_CONTENT },
				KEY_ID + "=" + rowId, null, null, null, null, null);
		return c;
	}


	public boolean update(String content, long rowId) {
		ContentValues args = new ContentValues();
		args.put(KEY_CONTENT, content);
		return db.update(TABLE_NAME_CACHE, args, KEY_ID + "=" + rowId, null) > 0;
	}

	private static class MyDataBaseHelper extends SQLiteOpenHelper {
		MyDataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_CACHE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the cache table, so onCreate makes it anew on upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CACHE);
			onCreate(db);
		}
	}

}

// Small stand-in for the outside library de.triplet.simpleprovider, written for this app.
package de.triplet.simpleprovider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SQLite-backed content provider whose tables are the @Table inner classes of the concrete provider
 * and whose columns are their @Column constants. URIs are content://authority/table.
 */
public abstract class AbstractProvider extends ContentProvider {

	private SQLiteOpenHelper mHelper;

	protected abstract String getAuthority();

	protected abstract int getSchemaVersion();

	@Override
	public boolean onCreate() {
		String name = getClass().getSimpleName() + ".db";
		mHelper = new SQLiteOpenHelper(getContext(), name, null, getSchemaVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (Class<?> table : tableClasses())
					createTable(db, table);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				for (Class<?> table : tableClasses()) {
					String tableName = tableName(table);
					if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = ? AND name = ?",
							new String[] { "table", tableName }) == 0) {
						createTable(db, table);
						continue;
					}
					for (Field field : columnFields(table)) {
						Column column = field.getAnnotation(Column.class);
						// Added columns stay nullable: SQLite cannot add NOT NULL/UNIQUE/key columns.
						if (column.since() > oldVersion)
							db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName(field) + " "
									+ column.value().name());
					}
				}
			}
		};
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + getAuthority() + "." + tableOf(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mHelper.getWritableDatabase().query(tableOf(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insertOrThrow(tableOf(uri), null, values);
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	/** Inserts all rows in one transaction; any failing row (e.g. a constraint) rolls back all and throws. */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String table = tableOf(uri);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues cv : values)
				db.insertOrThrow(table, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyChange(uri);
		return values.length;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().update(tableOf(uri), values, selection,
				selectionArgs);
		if (count > 0)
			notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
		if (count > 0)
			notifyChange(uri);
		return count;
	}

	/** Applies all operations in one transaction. */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	/** The table named by the uri's one path segment; throws for anything else. */
	private String tableOf(Uri uri) {
		// Only a URI with exactly one path segment that names a table gets through here, so a
		// single-row URI such as table/5 (the form insert returns) is rejected; the real library
		// also accepts row URIs of that form.
		List<String> segments = uri.getPathSegments();
		if (segments.size() == 1) {
			for (Class<?> table : tableClasses())
				if (tableName(table).equals(segments.get(0)))
					return segments.get(0);
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	private List<Class<?>> tableClasses() {
		List<Class<?>> tables = new ArrayList<Class<?>>();
		for (Class<?> c = getClass(); c != AbstractProvider.class; c = c.getSuperclass())
			for (Class<?> inner : c.getDeclaredClasses())
				if (inner.isAnnotationPresent(Table.class))
					tables.add(inner);
		return tables;
	}

	private static String tableName(Class<?> table) {
		return table.getSimpleName().toLowerCase(Locale.US) + "s";
	}

	private static List<Field> columnFields(Class<?> table) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : table.getDeclaredFields())
			if (field.isAnnotationPresent(Column.class) && Modifier.isStatic(field.getModifiers())
					&& field.getType() == String.class)
				fields.add(field);
		return fields;
	}

	private static String columnName(Field field) {
		try {
			field.setAccessible(true);
			return (String) field.get(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void createTable(SQLiteDatabase db, Class<?> table) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + tableName(table) + " (");
		String separator = "";
		for (Field field : columnFields(table)) {
			Column column = field.getAnnotation(Column.class);
			sql.append(separator).append(columnName(field)).append(' ').append(column.value().name());
			if (column.primaryKey())
				sql.append(" PRIMARY KEY");
			if (column.autoIncrement())
				sql.append(" AUTOINCREMENT");
			if (column.notNull())
				sql.append(" NOT NULL");
			if (column.unique())
				sql.append(" UNIQUE");
			separator = ", ";
		}
		db.execSQL(sql.append(")").toString());
	}
}

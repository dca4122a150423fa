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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * SQLite-backed content provider whose tables are the @Table inner classes of the concrete provider
 * and whose columns are their @Column constants. URIs are content://authority/table, optionally
 * followed by a row id.
 */
public abstract class AbstractProvider extends ContentProvider {

	private SQLiteOpenHelper mHelper;

	/** Uris changed inside the running applyBatch on this thread; notified once it commits. */
	private final ThreadLocal<Set<Uri>> mPendingChanges = new ThreadLocal<Set<Uri>>();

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
		String kind = uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
		return kind + "vnd." + getAuthority() + "." + tableOf(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mHelper.getWritableDatabase().query(tableOf(uri), projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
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
		int count = mHelper.getWritableDatabase().update(tableOf(uri), values, where(uri, selection),
				args(uri, selectionArgs));
		if (count > 0)
			notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().delete(tableOf(uri), where(uri, selection), args(uri, selectionArgs));
		if (count > 0)
			notifyChange(uri);
		return count;
	}

	/** Applies all operations in one transaction and notifies the changed uris after it commits. */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Set<Uri> changes = new LinkedHashSet<Uri>();
		ContentProviderResult[] results;
		mPendingChanges.set(changes);
		db.beginTransaction();
		try {
			results = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			mPendingChanges.remove();
		}
		for (Uri uri : changes)
			notifyChange(uri);
		return results;
	}

	private void notifyChange(Uri uri) {
		Set<Uri> pending = mPendingChanges.get();
		if (pending != null)
			pending.add(uri);
		else
			getContext().getContentResolver().notifyChange(uri, null);
	}

	/** The table named by the uri's first path segment; throws for anything else. */
	private String tableOf(Uri uri) {
		List<String> segments = uri.getPathSegments();
		if (!segments.isEmpty() && segments.size() <= 2) {
			for (Class<?> table : tableClasses())
				if (tableName(table).equals(segments.get(0)))
					return segments.get(0);
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	/** Adds "_id = ?" for a uri ending in a row id; its argument comes last, see args. */
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2)
			return selection;
		String byId = "_id = ?";
		return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (uri.getPathSegments().size() < 2)
			return selectionArgs;
		String id = String.valueOf(ContentUris.parseId(uri));
		if (selectionArgs == null)
			return new String[] { id };
		String[] all = new String[selectionArgs.length + 1];
		System.arraycopy(selectionArgs, 0, all, 0, selectionArgs.length);
		all[selectionArgs.length] = id;
		return all;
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

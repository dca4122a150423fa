// Small stand-in for the outside library cursor.mapper, written for this app.
package cursor.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import cursor.mapper.annotation.CursorName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps cursor rows to objects of T and back through the fields annotated with @CursorName. A column
 * missing from the cursor, or null in a row, leaves the field as the no-arg constructor set it.
 */
public class AnnotatedCursorMapper<T> {

	private final Class<T> mType;
	private final List<Field> mFields = new ArrayList<Field>();

	public AnnotatedCursorMapper(Class<T> type) {
		mType = type;
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
			for (Field field : c.getDeclaredFields())
				if (field.isAnnotationPresent(CursorName.class)) {
					field.setAccessible(true);
					mFields.add(field);
				}
	}

	/** Reads every row of the cursor, from the first. */
	public List<T> toObjectList(Cursor cursor) {
		int[] columns = new int[mFields.size()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = cursor.getColumnIndex(mFields.get(i).getAnnotation(CursorName.class).value());

		List<T> objects = new ArrayList<T>();
		try {
			Constructor<T> constructor = mType.getDeclaredConstructor();
			constructor.setAccessible(true);
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				T object = constructor.newInstance();
				for (int i = 0; i < columns.length; i++)
					if (columns[i] >= 0 && !cursor.isNull(columns[i]))
						mFields.get(i).set(object, read(cursor, columns[i], mFields.get(i).getType()));
				objects.add(object);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return objects;
	}

	/** Puts every annotated field under its column name; booleans become 1/0. */
	public ContentValues toContentValues(T object) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : mFields) {
				String column = field.getAnnotation(CursorName.class).value();
				Object value = field.get(object);
				if (value == null)
					values.putNull(column);
				else if (value instanceof Boolean)
					values.put(column, ((Boolean) value) ? 1 : 0);
				else if (value instanceof Long)
					values.put(column, (Long) value);
				else if (value instanceof Integer)
					values.put(column, (Integer) value);
				else if (value instanceof Double)
					values.put(column, (Double) value);
				else if (value instanceof Float)
					values.put(column, (Float) value);
				else if (value instanceof String)
					values.put(column, (String) value);
				else
					throw new IllegalArgumentException("Unsupported type of field " + field);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static Object read(Cursor cursor, int column, Class<?> type) {
		if (type == long.class || type == Long.class)
			return cursor.getLong(column);
		if (type == int.class || type == Integer.class)
			return cursor.getInt(column);
		if (type == boolean.class || type == Boolean.class)
			return cursor.getInt(column) != 0;
		if (type == double.class || type == Double.class)
			return cursor.getDouble(column);
		if (type == float.class || type == Float.class)
			return cursor.getFloat(column);
		if (type == String.class)
			return cursor.getString(column);
		throw new IllegalArgumentException("Unsupported field type " + type);
	}
}

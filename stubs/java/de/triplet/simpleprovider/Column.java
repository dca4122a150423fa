// Small stand-in for the outside library de.triplet.simpleprovider, written for this app.
package de.triplet.simpleprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a String constant of a @Table class as a column; the constant's value is the column name.
 * Columns added in a later schema version say so with since; they are added as nullable columns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	enum FieldType {
		INTEGER, TEXT, REAL, BLOB
	}

	FieldType value();

	boolean primaryKey() default false;

	boolean autoIncrement() default false;

	boolean notNull() default false;

	boolean unique() default false;

	int since() default 1;
}

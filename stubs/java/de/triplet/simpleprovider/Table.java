// Small stand-in for the outside library de.triplet.simpleprovider, written for this app.
package de.triplet.simpleprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an inner class of an AbstractProvider as a table; the table name is the class's simple name
 * lowercased plus "s" (App -> apps).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
}

/*
 * Declares the content provider for the app table using the simpleprovider library. The authority
 * comes from a string resource, the schema version is 6, and the annotated inner class defines the
 * table's columns. getAppsUri builds the content URI that AppRepository uses for every call, and
 * PROJECTION lists the columns read back when rows are loaded.
 */
package com.velnotro.appprovider;

import android.content.Context;
import android.net.Uri;

import com.velnotro.R;

import de.triplet.simpleprovider.AbstractProvider;
import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.Table;

public class AppContentProvider extends AbstractProvider {

	private static final String TAG = AppContentProvider.class.getSimpleName();

	@Override
	protected String getAuthority() {
		return getContext().getString(R.string.app_content_provider_authority);
	}

	@Override
	protected int getSchemaVersion() {
		// The since values on App's columns refer to schema versions up to this number.
		return 6;
	}

	public static Uri getAppsUri(Context ctx) {
		return Uri.parse("content://"
				+ ctx.getString(R.string.app_content_provider_authority)
				+ "/apps");
	}

	// new columns must be nullable !
	@Table
	public class App {
		@Column(value = Column.FieldType.INTEGER, primaryKey = true, autoIncrement = true)
		public static final String ID = "_id";

		@Column(value = Column.FieldType.TEXT, notNull = true, unique = true)
		public static final String PACKAGE_NAME = "package_name";

		@Column(value = Column.FieldType.TEXT, notNull = true)
		public static final String LABEL = "label";

		@Column(value = Column.FieldType.INTEGER, notNull = true)
		public static final String VISIBLE = "visible";

		@Column(value = Column.FieldType.INTEGER, notNull = true)
		public static final String RANK = "rank";

		@Column(value = Column.FieldType.INTEGER, notNull = true)
		public static final String ACCESS_TIME = "access_time";

		/**
		 * since gives the schema version from which the library includes the column. Both of these
		 * columns are nullable, unlike the columns before them.
		 */
		@Column(value = Column.FieldType.INTEGER, since = 5)
		public static final String INSTALL_TIME = "install_time";

		@Column(value = Column.FieldType.INTEGER, since = 6)
		public static final String INFO_FLAGS = "info_flags";

	}

	/**
	 * Lists seven of App's eight columns and leaves out INFO_FLAGS.
	 */
	public static final String[] PROJECTION = new String[] { //
			App.ID, //
			App.PACKAGE_NAME, //
			App.VISIBLE, //
			App.RANK, //
			App.LABEL, //
			App.ACCESS_TIME, //
			App.INSTALL_TIME //
	};
}

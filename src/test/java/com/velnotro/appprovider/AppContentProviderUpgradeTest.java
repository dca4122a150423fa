/*
 * Writes a version-5 apps table by hand without the info_flags column and then reads it through
 * AppRepository, which opens the provider's database and upgrades it. The test checks that the old
 * row keeps every value. It then checks that an insert carrying infoFlags succeeds, which needs
 * the new column, and that the stored version reads 6 afterwards.
 */
package com.velnotro.appprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnotro.appprovider.AppContentProvider.App;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContentProviderUpgradeTest {

	@Test
	public void version5DatabaseGainsInfoFlagsAndKeepsItsRows() {
		Context ctx = RuntimeEnvironment.getApplication();
		// This is the file name the provider opens, so creating it first makes the provider find
		// an existing version-5 database.
		File path = ctx.getDatabasePath("AppContentProvider.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT NOT NULL UNIQUE,"
				+ " label TEXT NOT NULL, visible INTEGER NOT NULL, rank INTEGER NOT NULL,"
				+ " access_time INTEGER NOT NULL, install_time INTEGER)");
		old.execSQL("INSERT INTO apps (package_name, label, visible, rank, access_time, install_time)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", new Object[] { "com.old", "Old", 0, 3, 1234, 99 });
		// This sets the database's user_version. The final check reads it back as 6 once the
		// upgrade has run.
		old.setVersion(5);
		old.close();

		List<AppRow> rows = AppRepository.loadAll(ctx);
		assertEquals(1, rows.size());
		AppRow kept = rows.get(0);
		assertEquals("com.old", kept.packageName);
		assertEquals(3, kept.rank);
		assertFalse(kept.visible);
		assertEquals(1234, kept.accessTime);
		assertEquals(99, kept.installTime);

		// the loader's insert writes info_flags, which only the upgrade adds
		AppRow added = new AppRow();
		added.packageName = "com.new";
		added.label = "New";
		added.visible = true;
		added.rank = 4;
		added.infoFlags = 1;
		assertEquals(1, AppRepository.insertAll(ctx, Collections.singletonList(added)));
		// Rows are sorted by rank, so com.old (3) comes first and com.new (4) second.
		Cursor c = ctx.getContentResolver().query(AppContentProvider.getAppsUri(ctx),
				new String[] { App.PACKAGE_NAME, App.INFO_FLAGS }, null, null, App.RANK + " ASC");
		assertTrue(c.moveToFirst());
		// The added column has no value for the old row, so info_flags is null there rather than
		// 0.
		assertTrue(c.isNull(1));
		assertTrue(c.moveToNext());
		assertEquals("com.new", c.getString(0));
		assertEquals(1, c.getInt(1));
		c.close();
		SQLiteDatabase now = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(6, now.getVersion());
		now.close();
	}
}

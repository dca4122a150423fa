/*
 * One row of the app table. Each public field is tied by @CursorName to the App column that
 * AnnotatedCursorMapper reads it from or writes it to.
 */
package com.velnotro.appprovider;

import com.velnotro.appprovider.AppContentProvider.App;

import cursor.mapper.annotation.CursorName;

public class AppRow {

	@CursorName(App.ID)
	public long id;

	@CursorName(App.PACKAGE_NAME)
	public String packageName;

	@CursorName(App.LABEL)
	public String label;

	@CursorName(App.VISIBLE)
	public boolean visible;

	@CursorName(App.RANK)
	public int rank;

	@CursorName(App.ACCESS_TIME)
	public long accessTime;

	@CursorName(App.INSTALL_TIME)
	public long installTime;

	@CursorName(App.INFO_FLAGS)
	public int infoFlags;

}

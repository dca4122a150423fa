/*
 * Static helpers that read and write app rows through the ContentResolver, at the URI from
 * AppContentProvider.getAppsUri. AnnotatedCursorMapper maps rows to and from AppRow. Single-row
 * updates call update with an _id selection, while rank changes and deletes go out as one
 * applyBatch of per-row operations. Every method catches any exception, logs its stack trace
 * through EventLogger and returns null rows or a count of 0, so a caller cannot tell a failure
 * from no matching rows.
 */
package com.velnotro.appprovider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.logging.util.EventLogger;
import com.velnotro.R;
import com.velnotro.appprovider.AppContentProvider.App;

import cursor.mapper.AnnotatedCursorMapper;

import java.util.ArrayList;
import java.util.List;

public class AppRepository {
    private static final String TAG = AppRepository.class.getSimpleName();

    public static List<AppRow> loadAll(Context ctx) {
        // Stays null if the query or the mapping throws, so callers must handle null as well as an
        // empty list.
        List<AppRow> rows = null;
        Uri uri = AppContentProvider.getAppsUri(ctx);
        String[] projection = AppContentProvider.PROJECTION;
        Cursor cursor = null;
        try {
            // With no selection every row comes back, ordered by ascending rank.
            cursor = ctx.getContentResolver().query(
                    uri, //
                    projection, //
                    null, //
                    null, //
                    App.RANK + " ASC");
            AnnotatedCursorMapper<AppRow> mapper = new AnnotatedCursorMapper<AppRow>(AppRow.class);
            rows = mapper.toObjectList(cursor);
        } catch (Exception e) {
            EventLogger.error(TAG, Log.getStackTraceString(e));
        } finally {
            // The cursor is closed on both the success and the failure path; it is null only if
            // query threw before assigning it.
            if (cursor != null) cursor.close();
        }

        return rows;
    }

    /**
     * Returns the number of rows the provider reports as inserted. A null list throws inside the
     * try and yields 0.
     */
    public static int insertAll(Context ctx, List<AppRow> rows) {
        int count = 0;
        Uri uri = AppContentProvider.getAppsUri(ctx);
        try {
            ContentValues[] cvs = new ContentValues[rows.size()];
            int i = 0;
            for (AppRow row : rows) {
                AnnotatedCursorMapper<AppRow> mapper = new AnnotatedCursorMapper<AppRow>(AppRow.class);
                ContentValues cv = mapper.toContentValues(row);
                // _id is removed so that the autoincrement column assigns a new id instead of
                // taking the one carried in the AppRow.
                cv.remove(App.ID);
                cvs[i] = cv;
                i++;
            }

            count = ctx.getContentResolver().bulkInsert(uri, cvs);
        } catch (Exception e) {
            EventLogger.error(TAG, Log.getStackTraceString(e));
        }
        return count;
    }

    /**
     * Writes only access_time, for the row whose _id equals row.id. Returns the number of rows
     * changed: 1 for an existing id, or 0 if no row matches or the update throws.
     */
    public static int updateAccessTime(Context ctx, AppRow row) {
        int count = 0;
        Uri uri = AppContentProvider.getAppsUri(ctx);
        String whereClause = App.ID + " = ?";
        // The id is passed as a selection argument, so id 42 becomes "42" in "_id = ?".
        String[] whereArgs = new String[] { row.id + "" };
        ContentValues cv = new ContentValues();
        cv.put(App.ACCESS_TIME, row.accessTime);
        try {
            count = ctx.getContentResolver().update(
                    uri, //
                    cv, //
                    whereClause, //
                    whereArgs);
        } catch (Exception e) {
            EventLogger.error(TAG, Log.getStackTraceString(e));
        }
        return count;
    }

    public static int updateVisible(Context ctx, AppRow row) {
        int count = 0;
        Uri uri = AppContentProvider.getAppsUri(ctx);
        String whereClause = App.ID + " = ?";
        String[] whereArgs = new String[] { row.id + "" };
        ContentValues cv = new ContentValues();
        // visible is a boolean, stored into the INTEGER column through ContentValues.put(String,
        // Boolean).
        cv.put(App.VISIBLE, row.visible);
        try {
            count = ctx.getContentResolver().update(
                    uri, //
                    cv, //
                    whereClause, //
                    whereArgs);
        } catch (Exception e) {
            EventLogger.error(TAG, Log.getStackTraceString(e));
        }
        return count;
    }

    /**
     * Builds one update per row that sets only rank, sends them all in a single applyBatch, and
     * returns the sum of the per-operation counts.
     */
    public static int updateRanks(Context ctx, List<AppRow> rows) {
        int count = 0;
        Uri uri = AppContentProvider.getAppsUri(ctx);
        // applyBatch takes the authority string rather than a URI, so it is read from the same
        // resource that getAppsUri uses.
        String authority = ctx.getString(R.string.app_content_provider_authority);
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (AppRow row : rows) {
            String whereClause = App.ID + " = ?";
            String[] whereArgs = new String[] { row.id + "" };
            ContentValues values = new ContentValues();
            values.put(App.RANK, row.rank);
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri);
            builder.withValues(values);
            builder.withSelection(whereClause, whereArgs);
            operations.add(builder.build());
        }

        ContentProviderResult[] results = null;
        try {
            results = ctx.getContentResolver().applyBatch(authority, operations);
        } catch (Exception e) {
            EventLogger.error(TAG, Log.getStackTraceString(e));
        }
        // results stays null when applyBatch throws, which leaves count at 0.
        if (results != null) {
            // Each result's count is the number of rows that operation changed; three rows with
            // existing ids give 1 + 1 + 1 = 3.
            for (ContentProviderResult result : results)
                count += result.count;
        }

        return count;
    }

    /**
     * Deletes each given row by _id in one batch, built the same way as in updateRanks. An empty
     * list sends an empty batch and returns 0.
     */
    public static int deleteAll(Context ctx, List<AppRow> rows) {
        int count = 0;
        Uri uri = AppContentProvider.getAppsUri(ctx);
        String authority = ctx.getString(R.string.app_content_provider_authority);
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (AppRow row : rows) {
            String whereClause = App.ID + " = ?";
            String[] whereArgs = new String[] { row.id + "" };
            ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(uri);
            builder.withSelection(whereClause, whereArgs);
            operations.add(builder.build());
        }

        ContentProviderResult[] results = null;
        try {
            results = ctx.getContentResolver().applyBatch(authority, operations);
        } catch (Exception e) {
            EventLogger.error(TAG, Log.getStackTraceString(e));
        }
        if (results != null) {
            for (ContentProviderResult result : results)
                count += result.count;
        }
        return count;
    }

}

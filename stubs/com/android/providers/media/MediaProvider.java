/*
 * Rows come from walking external storage on each query, whereas the platform's provider answers
 * from its database.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks: answers
 * picture queries from the picture files under external storage, a folder being a bucket. Columns:
 * _data, _display_name, bucket_display_name, bucket_id, datetaken, date_modified, _size; the one
 * selection it knows is "bucket_id = ?"; the order is "column [ASC|DESC], ...".
 */
public class MediaProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), rows);
        if ("bucket_id = ?".equals(selection)) {
            rows.removeIf(row -> !String.valueOf(row[3]).equals(selectionArgs[0]));
        } else if (selection != null) {
            // Any other selection throws in this stub, unlike the platform's media provider, which
            // takes any SQL where clause.
            throw new IllegalArgumentException("Unknown selection: " + selection);
        }
        if (sortOrder != null) {
            rows.sort(order(sortOrder));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row[column(projection[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static final List<String> COLUMNS = List.of("_data", "_display_name",
            "bucket_display_name", "bucket_id", "datetaken", "date_modified", "_size");

    private static int column(String name) {
        int index = COLUMNS.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown column: " + name);
        }
        return index;
    }

    private static void collect(File folder, List<Object[]> rows) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file, rows);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif")) {
                File parent = file.getParentFile();
                rows.add(new Object[]{file.getPath(), file.getName(), parent.getName(),
                        parent.getPath().toLowerCase(Locale.ROOT).hashCode(), file.lastModified(),
                        file.lastModified() / 1000, file.length()});
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Comparator<Object[]> order(String sortOrder) {
        Comparator<Object[]> result = null;
        for (String term : sortOrder.split(",")) {
            String[] parts = term.trim().split("\\s+");
            int index = column(parts[0]);
            Comparator<Object[]> next = Comparator.comparing(row -> (Comparable<Object>) row[index]);
            if (parts.length > 1 && parts[1].equalsIgnoreCase("DESC")) {
                next = next.reversed();
            }
            result = result == null ? next : result.thenComparing(next);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // In this stub insert, delete and update throw, while the platform's media provider
        // carries them out.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}

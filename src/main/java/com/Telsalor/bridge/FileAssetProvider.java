/*
 * Serves files bundled in the app's assets through content URIs by treating the URI path, minus
 * its leading slash, as an asset path. Both open methods resolve that path to an asset descriptor
 * and report a failed lookup as FileNotFoundException. The query method returns one row of
 * metadata for the same asset. Inserts, updates and deletes change nothing. onCreate must run
 * first because every lookup uses the asset manager it stores.
 */
package com.Telsalor.bridge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Assigned in onCreate and read by both open methods and by query.
     */
    private AssetManager assetManager;

    /**
     * Fills the app's "unable to open file" string resource with the URI that failed.
     */
    private static String buildUnableToOpenMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String selectionArgs[]) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports this same MIME type, whatever the asset actually holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so a URI path "/images/a.jpg" becomes the asset path
        // "images/a.jpg". An IOException from openFd, for example a missing asset, is rethrown as
        // FileNotFoundException.
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(buildUnableToOpenMessage(uri));
        } else {
            try {
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(buildUnableToOpenMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(buildUnableToOpenMessage(uri));
        } else {
            try {
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(buildUnableToOpenMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().substring(1);

        // A value of 0 means the size is unknown. It stays 0 if the asset cannot be opened, and it
        // is also 0 for an asset that is empty.
        long fileSize = 0;
        if (assetPath != null) {
            try {
                // The descriptor is opened only to read its length and is closed straight away.
                AssetFileDescriptor fileDescriptor = assetManager.openFd(assetPath);
                if (fileDescriptor != null) {
                    fileSize = fileDescriptor.getLength();
                    try {
                        fileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        // The size column is left out when the asset's length could not be determined
        String[] columns = fileSize == 0
                ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        MatrixCursor cursor = new MatrixCursor(columns);
        // For a URI ending in "/photos/cat.jpg" whose asset is 2048 bytes long, the row is
        // ("cat.jpg", 2048, "image/jpeg", "cat.jpg"). DATA holds the last path segment, not a
        // filesystem path.
        cursor.addRow(fileSize == 0
                ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                : new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

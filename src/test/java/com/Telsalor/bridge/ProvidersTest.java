/*
 * Checks the content provider registered under the FileAssetProvider authority, which serves the
 * app's assets by the URI path after the authority. It checks the bytes returned by a plain open
 * and a typed open, the MIME type, and the one-row OpenableColumns cursor. For an absent asset,
 * the row leaves out the size and opening throws. It also checks that the Glide module registered
 * in the manifest makes ARGB_8888 the default decode format.
 */
package com.Telsalor.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.request.RequestOptions;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FileAssetProvider and GlideConfiguration, reached as the manifest registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * Relative to the assets folder; PHOTO_URI appends it unchanged after the authority, so the
     * provider must map the URI path straight onto this asset path.
     */
    private static final String PHOTO = "Gallery76262/gallery_0/bridge_green.jpg";
    private static final Uri PHOTO_URI = Uri.parse("content://com.Telsalor.bridge.provider.FileAssetProvider/" + PHOTO);

    /**
     * Glide keeps a process-wide singleton, so tearing it down makes each test build a fresh one
     * from the manifest's module.
     */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * Drains the whole descriptor through one stream, which try-with-resources then closes.
     */
    private static byte[] read(AssetFileDescriptor fd) throws Exception {
        try (InputStream in = fd.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void assetProviderServesAssetsByUriPath() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        byte[] asset;
        // The asset read directly through AssetManager is the reference that every provider answer
        // is compared with.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            asset = in.readAllBytes();
        }

        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(PHOTO_URI, "r")));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(PHOTO_URI, "image/*", null)));
        assertEquals("image/jpeg", resolver.getType(PHOTO_URI));
        try (Cursor row = resolver.query(PHOTO_URI, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("bridge_green.jpg", row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
            // DATA holds only the last path segment, not a filesystem path.
            assertEquals("bridge_green.jpg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
        }
    }

    @Test
    public void assetProviderLeavesOutTheSizeAndRefusesToOpenAMissingAsset() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse("content://com.Telsalor.bridge.provider.FileAssetProvider/Gallery76262/none.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // getColumnIndex returns -1 when a column is absent: with no asset there is no length
            // to report, so SIZE is dropped instead of set to zero.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertTrue(row.moveToFirst());
            assertEquals("none.jpg", row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message carries the full URI, so the whole string is asserted.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void glideModuleFromTheManifestMakesArgb8888TheDefault() {
        Options options = Glide.with(RuntimeEnvironment.getApplication()).load(PHOTO_URI).getOptions();
        // Comparing the entire Options object proves the default request carries the ARGB_8888
        // format and nothing else from the module.
        assertEquals(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).getOptions(), options);
    }
}

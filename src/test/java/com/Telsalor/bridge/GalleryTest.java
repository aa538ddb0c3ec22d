/*
 * Drives the gallery's index screen, Gallery76262, and its detail screen, Gallery76262_Content,
 * under Robolectric, started from intents built here. Before each test, storage writing is granted
 * and IndexedMediaStore is registered under the media authority; after each test, Glide is torn
 * down. The helpers build a screen and then idle the main looper so work it posted has run before
 * any assertion. longPressAndPick builds the context menu that a long press would open and
 * dispatches one item of it to the screen. Files the screens write or share are compared byte for
 * byte with the asset they came from.
 */
package com.Telsalor.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo gallery screens, started by an explicit intent as Android starts them: index,
 * detail, captions, share, set as wallpaper and the wallpaper-changed toast.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The device's media store as Android 11 and later keep it: a file written under external
     * storage has a row, found by its path. Robolectric's own media store indexes no file.
     */
    public static class IndexedMediaStore extends ContentProvider {
        /**
         * An id is a path's position here plus one, so the first path ever queried gets id 1,
         * which is the media id the index test expects.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only an _ID column is returned; a projection passed in is not consulted.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // The first selection argument is taken as a file path; a path with no file on disk
            // yields an empty cursor, meaning the file is not indexed.
            if (new File(args[0]).exists()) {
                // Querying the same path again keeps its first id rather than adding a duplicate.
                if (!paths.contains(args[0])) {
                    paths.add(args[0]);
                }
                rows.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any insert fails with IllegalArgumentException, so rows come into being only through
            // query finding a file on disk.
            throw new IllegalArgumentException("Mutation of _data is not allowed");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void grantStorageAndIndexMedia() throws Exception {
        // Runs before each test, ahead of the grant and the provider registration.
        TestSupport.forgetFileProviderRoots();
        // With the permission granted, set-as-wallpaper proceeds without a request; the permission
        // test denies it again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY makes resolver queries for media URIs reach
        // IndexedMediaStore instead of Robolectric's own store.
        Robolectric.setupContentProvider(IndexedMediaStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide instance; tearing it down keeps state from leaking from one
        // test into the next.
        Glide.tearDown();
    }

    private static Gallery76262 openIndex() {
        // setup runs create, start and resume; idling the looper then runs what those steps posted
        // to the main thread.
        Gallery76262 index = Robolectric.buildActivity(Gallery76262.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    private static ActivityController<Gallery76262_Content> detail(int index) {
        // The "index_position" extra chooses the page the detail opens on, as detail(1) opening on
        // page 1 shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery76262_Content.class)
                .putExtra("index_position", index);
        ActivityController<Gallery76262_Content> controller = Robolectric.buildActivity(Gallery76262_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Builds the context menu that a long press on the view opens, and picks the item of the group. */
    private static void longPressAndPick(Activity activity, View view, int group) {
        // Filling the menu through the view calls the same creation code as a real long press, so
        // the items are those the user would see.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The first item of the requested group is dispatched; if no item has that group, the
            // test fails with an AssertionError.
            if (item.getGroupId() == group) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    private static byte[] asset(String path) throws Exception {
        // Reads the whole asset, the reference against which copies and shared streams are
        // compared.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void indexShowsAThumbnailPerPhotoAndATapOpensTheDetail() {
        Gallery76262 index = openIndex();
        assertEquals("Bridge Gallery", index.getSupportActionBar().getTitle());
        RecyclerView recycler = index.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // 320x470 px: a third of the shorter side is 106; 320 / 106 is 3 and a bit, so 4 columns
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // Position 1 is checked for a thumbnail while position 2 is used for the tap.
        ImageView thumbnail = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail);
        TestSupport.idleUntil(() -> thumbnail.getDrawable() != null);
        // ImageLoadRequest.deliver clears the tag once it sets the drawable, so a null tag shows
        // the result reached this view.
        assertNull(thumbnail.getTag());

        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery76262_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void indexLongPressSetsAsWallpaperUnderUniqueNamesAndSharesThroughTheAssetProvider() throws Exception {
        Gallery76262 index = openIndex();
        View entry = ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView;
        // The folder in public Pictures where set-as-wallpaper writes its copies.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bridge Wallpapers");

        // Group 1 is the set-as-wallpaper item in this menu.
        longPressAndPick(index, entry, 1);
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Media id 1 follows from IndexedMediaStore: this is the first path queried in the test.
        assertEquals("content://media/external/images/media/1", attach.getDataString());
        assertArrayEquals(asset("Gallery76262/gallery_0/bridge_red.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        // A second pick of the same photo writes wallpaper1.jpg next to wallpaper.jpg instead of
        // overwriting it.
        longPressAndPick(index, entry, 1);
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        // Removes the second chooser from the queue, so the next read returns the share intent.
        shadowOf(index).getNextStartedActivity();

        // Group 3 is the share item.
        longPressAndPick(index, entry, 3);
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share URI names the asset path under the provider's authority, with no copy on disk.
        assertEquals("content://com.Telsalor.bridge.provider.FileAssetProvider/Gallery76262/gallery_0/bridge_red.jpg", stream.toString());
        try (InputStream in = index.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("Gallery76262/gallery_0/bridge_red.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void detailOpensAtTheIndexWithTitleAndCaptionAndTogglesCaptionsAcrossRecreation() {
        ActivityController<Gallery76262_Content> controller = detail(1);
        Gallery76262_Content content = controller.get();
        ViewPager pager = content.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // fragmentRefs gives the page fragments; index 1 is the page the detail opened on.
        View page = content.pagerAdapter.fragmentRefs.get(1).get().getView();
        assertEquals("Green bridge", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A bridge over the forest river.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // Glide loads the photo asynchronously, so the test waits for it instead of asserting at
        // once.
        TestSupport.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);

        // One toggle hides the captions on the shown page and also on page 0, whose view already
        // exists.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.GONE, content.pagerAdapter.fragmentRefs.get(0).get().getView().findViewById(R.id.caption_panel).getVisibility());

        // Recreation must keep the hidden state, and a further toggle must still reach the new
        // pages.
        Gallery76262_Content recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View again = recreated.pagerAdapter.fragmentRefs.get(1).get().getView();
        assertEquals(View.GONE, again.findViewById(R.id.caption_panel).getVisibility());
        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, again.findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void detailSharesACopyThroughFileProviderWrapperAndSetsAsWallpaperFromMenuAndLongPress() throws Exception {
        Gallery76262_Content content = detail(2).get();
        shadowOf(content).clickMenuItem(R.id.share);
        Intent send = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing from the detail goes through the app's own provider authority, unlike the
        // index's asset provider.
        assertEquals("com.Telsalor.bridge.provider", stream.getAuthority());
        try (InputStream in = content.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("Gallery76262/gallery_0/bridge_blue.jpg"), in.readAllBytes());
        }

        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        Intent attach = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        // The photo is registered for the context menu in PhotoViewerFragment, so a long press on
        // it offers the same actions as the menu.
        View photo = content.pagerAdapter.fragmentRefs.get(2).get().getView().findViewById(R.id.photo);
        longPressAndPick(content, photo, 3);
        Intent sharedAgain = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sharedAgain.getAction());

        // The copy cannot be written (the files folder is a plain file): the menu's share does nothing
        File files = content.getFilesDir();
        // The files folder is emptied and then replaced by a plain file of the same name, so the
        // share copy has nowhere to go.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        files.delete();
        files.createNewFile();
        shadowOf(content).clickMenuItem(R.id.share);
        // A null next intent means the share started nothing.
        assertNull(shadowOf(content).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperWithoutStorageAsksFirstAndGoesOnOnlyWhenGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery76262_Content content = detail(0).get();
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        // The screen asks for storage with request code 2; the results below are delivered under
        // that code.
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity; nothing else was
        // started after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(content).getNextStartedActivity().getAction());
        assertNull(shadowOf(content).getNextStartedActivity());

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial and an empty result, as when the request is cancelled, both leave nothing
        // started.
        content.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
        content.onRequestPermissionsResult(2, storage, new int[0]);
        assertNull(shadowOf(content).getNextStartedActivity());
        // Only a grant under code 2 goes on to the set-as chooser.
        content.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void upGoesToTheIndexFromTheDetailAndFinishesTheIndex() {
        Gallery76262_Content content = detail(0).get();
        // Up from the detail starts the index with CLEAR_TOP and finishes the detail.
        assertTrue(content.onSupportNavigateUp());
        assertEquals(Gallery76262.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());

        Gallery76262 index = openIndex();
        // None of the index's parent classes other than itself can be started, so Up only finishes
        // it.
        index.onSupportNavigateUp();
        assertNull(shadowOf(index).getNextStartedActivity());
        assertTrue(index.isFinishing());
    }

    @Test
    public void wallpaperChangedToastsOnceOnlyAfterTheScreenSetTheWallpaper() {
        Gallery76262_Content content = detail(0).get();
        // A wallpaper change the screen did not cause shows no toast.
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // No app takes the set-as chooser and there is no wallpaper chooser: the screen sets it itself
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an activity that nothing resolves fails instead of
        // being recorded.
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts after a single set yield one toast, so the screen reacts only once
        // per set.
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());

        Gallery76262 index = openIndex();
        longPressAndPick(index, ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView, 1);
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Setting from the index's long press also toasts once, bringing the count to two.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

/*
 * Drives the wallpaper browser under Robolectric through three screens: the grid opened from
 * MainActivity's launch, the pager activity built directly with image URLs, and the privacy
 * screen. Each test starts a fresh local HTTP server, which serves /ok.jpg and 404 for other
 * paths, and clears FileProvider's cached roots. Afterwards it stops the server and tears Glide
 * down. Ad callbacks, image loads and saves finish on the main looper, so tests idle it, or poll
 * with TestSupport.idleUntil, before asserting. Ad activity is read from the log entries the ad
 * classes write under their tags and from the static loader and ad kept on MainActivity.
 */
package com.Telsalor.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallpaper browser, from the app's start: grid, tap, rate prompt, store links,
 * privacy, pager, download, share, set wallpaper and a failed image.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBrowserTest {
    /**
     * A new server per test, so its port differs each time and URLs must be built through
     * TestSupport.url.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startImageServer();
        // Share resolves files through FileProvider, whose static cache would otherwise still
        // point at an earlier test's storage folders.
        TestSupport.forgetFileProviderRoots();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges.
        server.stop(0);
        Glide.tearDown();
    }

    private ActivityController<WallpaerPagerActivity> pager(int pos, String... paths) {
        ArrayList<String> list = new ArrayList<>();
        for (String path : paths) {
            list.add(TestSupport.url(server, path));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaerPagerActivity.class)
                .putExtra("list", list).putExtra("pos", pos);
        return Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup();
    }

    /**
     * For tests that never destroy the screen, so the controller is not needed.
     */
    private WallpaerPagerActivity openPager(int pos, String... paths) {
        return pager(pos, paths).get();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void gridShows129UrlsInThreeColumnsAboveABannerAsHighAsItsSpacer() {
        ActivityController<SecongPage> controller = Robolectric.buildActivity(SecongPage.class, TestSupport.launch()).setup();
        SecongPage grid = controller.get();
        // Runs the posted banner load, which is what sets the banner container's height checked
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rcvMain = grid.findViewById(R.id.rcvMain);
        assertEquals(129, rcvMain.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) rcvMain.getLayoutManager()).getSpanCount());
        // 480 dp wide: 15 % is 72 dp, within 50 to 90; mdpi, so 72 px
        assertEquals(72, grid.findViewById(R.id.SpaceAdsSecondPage).getLayoutParams().height);
        // The container takes the same height, set by the banner's load from its size.
        assertEquals(72, grid.findViewById(R.id.adContainerView).getLayoutParams().height);

        // Leaving the screen releases the loaded banner
        controller.destroy();
        // The banner's destroy writes one entry under this tag, so exactly one entry means the one
        // banner was released.
        assertEquals(1, ShadowLog.getLogsForTag("BannerAdView").size());
    }

    @Test
    public void tapOpensThePagerAndEverySecondTapShowsAndReloadsTheInterstitial() {
        SecongPage grid = TestSupport.launchToGrid();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rcvMain = grid.findViewById(R.id.rcvMain);
        // Kept to show that a tap replaces the loader with a new one.
        Object firstLoader = MainActivity.mInterstitialAdLoader;

        // The tapped item's adapter position becomes the pager's "pos" extra.
        rcvMain.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(WallpaerPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("pos", -1));
        assertEquals(grid.imgArrylist, opened.getStringArrayListExtra("list"));
        // The first tap shows the interstitial loaded during the launch: one "shown" entry.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertNotSame(firstLoader, MainActivity.mInterstitialAdLoader);

        // On the second tap the pager still opens at the new position, but the count stays at 1,
        // so no interstitial is shown on this tap.
        rcvMain.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(5, shadowOf(grid).getNextStartedActivity().getIntExtra("pos", -1));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void rateDialogShowsOnTheThirdLaunch() throws Exception {
        // AppRate keeps the first context it was given, and with it an earlier test's launch count
        java.lang.reflect.Field singleton = hotchemi.android.rate.AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Clearing the static field makes the next screen build a new instance from this test's
        // context.
        singleton.set(null, null);
        // Built without an intent. Each setup counts as one launch, and the first two show no
        // dialog.
        Robolectric.buildActivity(SecongPage.class).setup();
        Robolectric.buildActivity(SecongPage.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(SecongPage.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeLinksOpenTheDeveloperPageInThePlayStore() {
        SecongPage grid = TestSupport.launchToGrid();
        grid.findViewById(R.id.textGoMarketSecondPage).performClick();
        WallpaerPagerActivity pager = openPager(0, "/ok.jpg");
        pager.findViewById(R.id.textButton2).performClick();

        // The grid's link and the pager's link must build the same intent: a view of the developer
        // page, aimed at the store package.
        for (Intent market : Arrays.asList(shadowOf(grid).getNextStartedActivity(), shadowOf(pager).getNextStartedActivity())) {
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("com.android.vending", market.getPackage());
            assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", market.getDataString());
        }

        // A device without the store app: the links do nothing, and neither screen crashes
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.findViewById(R.id.textGoMarketSecondPage).performClick();
        pager.findViewById(R.id.textButton2).performClick();
        // Both screens must catch that failure and stay open.
        assertFalse(grid.isFinishing() || pager.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicyAndOffersTheConsentForm() {
        // Before the app's start has updated the consent, the options form fails: toasted
        InfoPage early = Robolectric.buildActivity(InfoPage.class).setup().get();
        // The options form reports its result through a callback posted to the main looper, so the
        // looper is idled before the toast is read.
        shadowOf(early).clickMenuItem(R.id.ChangePolicyButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Consent information has not been updated", ShadowToast.getTextOfLatestToast());

        // Launching updates the consent information and stores that ads may be requested, so the
        // form opened later succeeds.
        SecongPage grid = TestSupport.launchToGrid();
        grid.findViewById(R.id.PrivacyClick).performClick();
        Intent privacy = shadowOf(grid).getNextStartedActivity();
        assertEquals(InfoPage.class.getName(), privacy.getComponent().getClassName());
        InfoPage info = Robolectric.buildActivity(InfoPage.class, privacy).setup().get();
        WebView page = info.findViewById(R.id.privacy);
        assertEquals("https://www.app-maker.example/privacy/", shadowOf(page).getLastLoadedUrl());

        shadowOf(info).clickMenuItem(R.id.ChangePolicyButton);
        shadowOf(Looper.getMainLooper()).idle();
        // The count still includes the earlier failure toast; staying at 1 shows the successful
        // form toasted nothing.
        assertEquals(1, ShadowToast.shownToastCount());

        // The up arrow finishes the screen instead of starting another one.
        info.onSupportNavigateUp();
        assertTrue(info.isFinishing());
    }

    @Test
    public void pagerOpensAtPosAndTheBackLinkGoesBack() {
        // Three copies of one URL at position 2, so the pager must open on its last page.
        ActivityController<WallpaerPagerActivity> controller = pager(2, "/ok.jpg", "/ok.jpg", "/ok.jpg");
        WallpaerPagerActivity pager = controller.get();
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());

        pager.findViewById(R.id.linerImageBack).performClick();
        assertTrue(pager.isFinishing());

        // The banner loaded while the page was shown is released when the screen goes
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        assertEquals(1, ShadowLog.getLogsForTag("BannerAdView").size());
    }

    @Test
    public void downloadSavesAJpegUnderDownloadAndToasts() throws Exception {
        WallpaerPagerActivity pager = openPager(0, "/ok.jpg");
        pager.findViewById(R.id.download).performClick();
        // The progress dialog is shown at once on the click, before any bytes arrive.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The download and save finish asynchronously, so the test polls until a toast appears.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // Every JPEG file starts with the marker bytes 0xFF 0xD8, so this checks the saved file is
        // a JPEG without decoding it.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }

    @Test
    public void shareWritesUnderPicturesShareAndSendsAFileProviderUri() throws Exception {
        WallpaerPagerActivity pager = openPager(0, "/ok.jpg");
        pager.findViewById(R.id.share).performClick();
        // peek leaves the intent in place for getNextStartedActivity below.
        TestSupport.idleUntil(() -> shadowOf(pager).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file goes out as a content URI under the FileProvider authority, not as a
        // file path.
        assertEquals("com.Telsalor.bridge.provider", stream.getAuthority());

        File[] written = new File(Environment.getExternalStorageDirectory(), "Pictures/Share").listFiles();
        assertEquals(1, written.length);
        // Reading back through the URI must give exactly the bytes written under Pictures/Share;
        // this depends on the roots cleared in setup.
        try (InputStream in = pager.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(written[0].toPath()), in.readAllBytes());
        }
    }

    @Test
    public void setWallpaperInsertsIntoMediaStoreAndOffersSetAs() {
        WallpaerPagerActivity pager = openPager(0, "/ok.jpg");
        pager.findViewById(R.id.set_wallpaper).performClick();
        // The image is inserted into MediaStore before the chooser starts, so the test waits for
        // the started activity.
        TestSupport.idleUntil(() -> shadowOf(pager).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent points at the new MediaStore row, whose ID is not known in advance.
        assertTrue(attach.getDataString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void imageThatFailsToLoadHidesTheButtonsAndItsDownloadOnlyDismisses() {
        // Any path other than /ok.jpg gets a 404, so the image load fails.
        WallpaerPagerActivity pager = openPager(0, "/missing.jpg");
        TextView loading = pager.findViewById(R.id.textLoading);
        TestSupport.idleUntil(() -> "The image failed to load.\nWe apologize :(".equals(loading.getText().toString()));
        for (int id : new int[]{R.id.download, R.id.share, R.id.set_wallpaper}) {
            assertEquals(View.INVISIBLE, pager.findViewById(id).getVisibility());
        }

        // performClick works on an invisible view, which checks what the download does when there
        // is no image.
        pager.findViewById(R.id.download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !progress.isShowing());
        // Moves the clock on 2 s so that any toast posted after the dismissal would already be
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(ShadowToast.getLatestToast());
        // listFiles returns null when the directory does not exist, so a failed download creates
        // neither a file nor the Download folder.
        assertNull(new File(Environment.getExternalStorageDirectory(), "Download").listFiles());
    }
}

package com.Telsalor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: MainActivity as the launcher starts it, then the screen it opens. Also the
 * README's start command, which prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherGathersConsentStartsAdsAndOpensTheGrid() {
        MainActivity.mInterstitialAd = null;
        Intent next = TestSupport.launch();
        assertEquals(SecongPage.class.getName(), next.getComponent().getClassName());
        assertNotNull(MainActivity.mInterstitialAd);

        SecongPage grid = Robolectric.buildActivity(SecongPage.class, next).setup().get();
        RecyclerView rcvMain = grid.findViewById(R.id.rcvMain);
        System.out.println("Reached " + grid.getClass().getSimpleName() + ": "
                + rcvMain.getAdapter().getItemCount() + " wallpapers");
    }
}

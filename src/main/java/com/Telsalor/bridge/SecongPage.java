/*
 * Shows a three-column grid of 129 wallpaper image URLs, with a sticky banner ad, edge-to-edge
 * insets, a rate-app prompt, a store link and a link to InfoPage. onCreate does the setup in
 * order: binding, inset padding, a one-shot layout listener that loads the banner once its
 * container has a width, a spacer sized to the banner height, the rate dialog, click handlers,
 * then the URL list and its adapter. Interstitial ads share state through static fields on
 * MainActivity. showInterstitial counts calls there and shows the stored ad on every second call,
 * and reloadInterstitialAds replaces the loader whose listener fills that stored ad. onDestroy
 * releases the banner.
 */
package com.Telsalor.bridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.Telsalor.bridge.databinding.ActivitySecongPageBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity
{
    /**
     * View binding created in onCreate; every view access below goes through it, so it must be set
     * before any listener or getAdSize runs.
     */
    private ActivitySecongPageBinding mBinding;
    public SecongPage()
    {
        super(R.layout.activity_wallpaer_pager);
    }

    /**
     * Wallpaper URLs, filled in onCreate and handed to RecyclerViewAdapter; their order here is
     * the grid order, with position 0 first.
     */
    ArrayList<String> imgArrylist = new ArrayList<String>();

    /**
     * Holds the banner once loadBannerAd has run and stays null until the container's first global
     * layout, which is why onDestroy and the banner listener check it before destroying it.
     */
    private BannerAdView mediation_banner_yandex = null;

    @Override


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        mBinding = ActivitySecongPageBinding.inflate(getLayoutInflater());
        View view = mBinding.getRoot();
        setContentView(view);


        // Lets the content draw behind the status and navigation bars, so the insets listener
        // below must add the padding that keeps the top text and the bottom frame clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Runs with the current system-bar insets whenever they are applied. For example, a 24 px
        // status bar and a 48 px navigation bar give textMore1 a top padding of 24 and frame1 a
        // bottom padding of 48.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), ((v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            mBinding.textMore1.setPadding(0, bars.top, 0, 0);
            mBinding.frame1.setPadding(0, 0, 0, bars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        }));



        // Initializing the banner ads
        ViewTreeObserver adContainerViewTreeObserver = mBinding
                .adContainerView.getViewTreeObserver();

        // Load the banner once the container has been laid out,
        // so its width is known
        adContainerViewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // Removed on the first call because global layout fires on every layout
                        // pass; without this, each pass would load another banner into the same
                        // view.
                        mBinding.adContainerView
                                .getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Call the method to load banner ads
                        // inside the container
                        mediation_banner_yandex = loadBannerAd(getAdSize());
                    }
                });


        // Runs before layout, so the container width is still 0 and getAdSize falls back to the
        // full screen width; the spacer gets the sticky banner's height in pixels to reserve room
        // for it.
        mBinding.SpaceAdsSecondPage.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.SpaceAdsSecondPage.requestLayout();



        //Rate Dialog;


        // Monitor launch times and interval from installation
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        // Logs the pressed dialog button as its int code; nothing else reacts to
                        // the choice.
                        Log.d(SecongPage.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();
        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);





        mBinding. textGoMarketSecondPage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // setPackage limits the intent to the Play Store app. Without that app, nothing
                // can open it and the tap does nothing.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                marketIntent.setPackage("com.android.vending");
                // The empty catch takes only ActivityNotFoundException; any other exception from
                // startActivity still propagates.
                try
                {
                    startActivity(marketIntent);
                }
                catch (ActivityNotFoundException e) {}

            }

        });


        mBinding.PrivacyClick.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens InfoPage on top of this activity, which stays on the back stack.
                Intent i = new Intent(SecongPage.this, InfoPage.class);
                startActivity(i);
            }
        });



        // Adds bridge1 through bridge129 in order, so grid position n shows bridge number n+1;
        // removing or inserting a line shifts every later position.
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge1.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge2.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge3.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge4.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge5.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge6.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge7.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge8.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge9.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge10.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge11.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge12.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge13.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge14.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge15.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge16.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge17.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge18.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge19.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge20.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge21.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge22.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge23.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge24.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge25.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge26.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge27.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge28.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge29.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge30.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge31.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge32.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge33.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge34.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge35.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge36.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge37.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge38.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge39.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge40.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge41.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge42.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge43.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge44.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge45.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge46.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge47.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge48.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge49.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge50.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge51.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge52.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge53.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge54.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge55.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge56.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge57.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge58.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge59.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge60.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge61.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge62.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge63.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge64.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge65.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge66.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge67.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge68.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge69.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge70.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge71.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge72.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge73.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge74.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge75.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge76.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge77.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge78.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge79.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge80.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge81.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge82.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge83.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge84.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge85.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge86.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge87.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge88.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge89.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge90.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge91.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge92.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge93.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge94.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge95.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge96.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge97.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge98.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge99.jpg");




        // Continues the same numbered sequence from bridge100 to bridge129.
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge100.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge101.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge102.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge103.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge104.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge105.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge106.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge107.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge108.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge109.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge110.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge111.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge112.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge113.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge114.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge115.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge116.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge117.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge118.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge119.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge120.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge121.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge122.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge123.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge124.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge125.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge126.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge127.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge128.jpg");
        imgArrylist.add("https://www.wallpapers.example/bridge/bridge129.jpg");



        // Three columns, so the 129 images fill exactly 43 rows.
        mBinding.rcvMain.setLayoutManager(new GridLayoutManager(this,3));

        // The list is fully populated before the adapter receives it.
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(SecongPage.this,imgArrylist
        );

        mBinding.rcvMain.setAdapter(recyclerViewAdapter);






    }




    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The banner is set only after the first global layout; if the activity is destroyed
        // before that, there is nothing to release.
        if (mediation_banner_yandex != null)
        {
            mediation_banner_yandex.destroy();
        }
    }

    /**
     * Increments MainActivity.clickCounterAd, which any other code that increments it shares, and
     * acts only on even counts. A count of 1 does nothing, 2 shows the stored ad if there is one
     * and starts a fresh load, 3 does nothing, and so on. The reload runs on every even count even
     * when no ad was available, so a failed earlier load gets another try.
     */
    public void showInterstitial()
    {
        MainActivity.clickCounterAd++;

        // Show the interstitial on every second call
        if (MainActivity.clickCounterAd % 2 == 0)
        {
            if (MainActivity.mInterstitialAd != null)
            {
                MainActivity.mInterstitialAd.show(this);
            }
            reloadInterstitialAds();
        }
    }
    /**
     * Builds a new loader bound to this activity and stores it in MainActivity, replacing the
     * previous one. Its listener puts each loaded ad into MainActivity.mInterstitialAd for the
     * next showInterstitial. The whole step is skipped once this activity is destroyed, so no
     * loader is created against a finished activity.
     */
    public void reloadInterstitialAds()
    {

        if (!isDestroyed())
        {
            MainActivity.mInterstitialAdLoader = new InterstitialAdLoader(this);
            MainActivity.mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {
                    // Overwrites the shared slot, so the next even-count call to showInterstitial
                    // shows this ad.
                    MainActivity.mInterstitialAd = mInterstitialAd;
                    Log.e("CheckAds","InterstitialAD is loaded on SecongPage");
                    // The ad was loaded successfully. Now you can show loaded ad.
                }

                // On failure the shared slot keeps whatever ad it held before, and the next even
                // count tries again.
                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError error) {
                    // Ad failed to load with AdRequestError.
                    Log.e("CheckAds", "Failed to load interstitial ad: " + error.getDescription());
                }
            });
            loadInterstitialAd();
        }
        else
        {
            Log.e("CheckAds","SecongPage is destroyed, not loading the interstitial ad");
        }
    }
    /**
     * Requests an ad using the unit ID from the Interstitial_Ad_Unit_ID string resource, and does
     * nothing if MainActivity has no loader. Results go to whatever listener the current loader
     * carries, which is this activity's listener when reloadInterstitialAds ran first.
     */
    public void loadInterstitialAd()
    {
        if (MainActivity.mInterstitialAdLoader != null)
        {
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build();
            MainActivity.mInterstitialAdLoader.loadAd(adRequestConfiguration);


        }
    }




    /**
     * Converts the container width to dp for a sticky banner. For example, 1080 px at density 2.75
     * gives 1080 / 2.75 = 392.7, which rounds to 393 dp. The division is in float because density
     * is a float, and Math.round of a float returns an int.
     */
    private BannerAdSize getAdSize(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = mBinding.adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (widthPixels == 0) {
            widthPixels = displayMetrics.widthPixels;
        }
        float density = displayMetrics.density;
        int adWidthDp = Math.round(widthPixels / density);

        return BannerAdSize.stickySize(this, adWidthDp);
    }



    /**
     * Uses the container view itself as the banner. It sets the size and the unit ID from
     * Banner_Ad_Unit_ID, attaches the listener, and only then starts the load so the load's events
     * reach that listener. It returns the same view, which the caller stores for onDestroy.
     */
    private BannerAdView loadBannerAd(BannerAdSize adSize)
    {
        BannerAdView banner = mBinding.adContainerView;
        banner.setAdSize(adSize);
        banner.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID)); // Setting Ad ID
        banner.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {

                // mediation_banner_yandex is assigned only after loadBannerAd returns, so it is
                // null until then. The banner is destroyed here when the load finishes after the
                // activity is gone; onDestroy releases one that loaded before.
                if (isDestroyed())
                {
                    if (mediation_banner_yandex != null)
                    {mediation_banner_yandex.destroy();
                    }
                }



            }

            // Failures, clicks, leaving and returning to the app, and impressions are all ignored,
            // and no retry is made.
            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {

            }

            @Override
            public void onAdClicked() {


            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

        return banner;
    }
}

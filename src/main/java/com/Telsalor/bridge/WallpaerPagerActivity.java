/*
 * Shows a full-screen pager over the image URL list passed in the launching intent, opening at the
 * passed position, with a sticky banner ad, edge-to-edge insets, a store link and a back button.
 * onCreate sets up the binding and insets, defers the banner load to the container's first layout,
 * reserves the banner height in a spacer, then reads the extras and builds the PagerAdapter.
 * onDestroy releases the banner if it was created and then shuts the pager adapter down.
 */
package com.Telsalor.bridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.Telsalor.bridge.databinding.ActivityWallpaerPagerBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity {

    private ActivityWallpaerPagerBinding mBinding;
    /**
     * Start page from the "pos" extra, or 0 when the extra is absent.
     */
    int pos;
    /**
     * Replaced in onCreate by the "list" extra, so this empty list is not what the pager shows.
     */
    ArrayList<String> allImageList = new ArrayList<String>();


    private BannerAdView mediation_banner_yandex = null;

    public WallpaerPagerActivity() {
        super(R.layout.activity_wallpaer_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        mBinding = ActivityWallpaerPagerBinding.inflate(getLayoutInflater());
        View view = mBinding.getRoot();
        setContentView(view);


        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Same padding as the grid screen: the top bar height goes on textMore2 and the bottom bar
        // height on frame2.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), ((v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            mBinding.textMore2.setPadding(0, bars.top, 0, 0);
            mBinding.frame2.setPadding(0, 0, 0, bars.bottom);
            return windowInsets;
        }));



        // Initializing the banner ads
        ViewTreeObserver adContainerViewTreeObserver = mBinding
                .adContainerView.getViewTreeObserver();

        // Load the banner once the container has been laid out,
        // so its width is known
        adContainerViewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // One-shot, since later layout passes would otherwise load the banner
                        // again.
                        mBinding.adContainerView
                                .getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Call the method to load banner ads
                        // inside the container
                        mediation_banner_yandex = loadBannerAd(getAdSize());
                    }
                });

        // Sized before layout, while the container width is still 0, so the height comes from a
        // banner as wide as the screen.
        mBinding.spaceAdFullWallpaper.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.spaceAdFullWallpaper.requestLayout();







        pos = getIntent().getIntExtra("pos", 0);
        allImageList = getIntent().getStringArrayListExtra("list");

        PagerAdapter pagerAdapter = new PagerAdapter(this,allImageList);

        mBinding.viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the index refers to its items; for example, pos 4 opens on the
        // fifth URL.
        mBinding.viewPager.setCurrentItem(pos);



        mBinding.textButton2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                marketIntent.setPackage("com.android.vending");
                // Without the Play Store app nothing can open it, and the tap does nothing.
                try
                {
                    startActivity(marketIntent);
                }
                catch (ActivityNotFoundException e) {}

            }

        });


        mBinding.linerImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Behaves like the system back action.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is null if the container never reached its first layout. The adapter shutdown
        // that follows relies on the adapter being the PagerAdapter set in onCreate, because of
        // the cast.
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        ((PagerAdapter) mBinding.viewPager.getAdapter()).shutdown();
    }

    /**
     * Same width-to-dp conversion as the grid screen; for example, 720 px at density 2.0 gives 360
     * dp.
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
     * Loads into the container view and returns that view. Only onAdLoaded acts: it destroys the
     * banner when the activity is already gone and the field has been set.
     */
    private BannerAdView loadBannerAd(BannerAdSize adSize)
    {
        BannerAdView banner = mBinding.adContainerView;
        banner.setAdSize(adSize);
        banner.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID)); // Setting Ad ID
        banner.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {

                // mediation_banner_yandex stays null until loadBannerAd returns. The banner is
                // destroyed here if loading finishes after the activity is destroyed; onDestroy
                // releases one that loaded before.
                if (isDestroyed())
                {
                    if (mediation_banner_yandex != null)
                    {mediation_banner_yandex.destroy();
                    }
                }

            }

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

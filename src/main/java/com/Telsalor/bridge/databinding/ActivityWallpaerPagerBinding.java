/*
 * Inflates activity_wallpaer_pager with no parent, casts its root to FrameLayout and finds each
 * view by id once, in the constructor. The results stay in public final fields for the screen to
 * use, and getRoot returns the inflated tree. The fields are only correct for the tree made in
 * that one inflate call.
 */
package com.Telsalor.bridge.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Telsalor.bridge.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * View binding of activity_wallpaer_pager.xml.
 */
public final class ActivityWallpaerPagerBinding {
    private final FrameLayout rootView;
    public final BannerAdView adContainerView;
    public final FrameLayout frame2;
    public final LinearLayout linerImageBack;
    public final Space spaceAdFullWallpaper;
    public final TextView textButton2;
    public final TextView textMore2;
    public final ViewPager viewPager;

    /**
     * Each lookup searches the whole inflated tree; any id the layout does not hold leaves its
     * field null, so callers must be prepared for that.
     */
    private ActivityWallpaerPagerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        adContainerView = rootView.findViewById(R.id.adContainerView);
        frame2 = rootView.findViewById(R.id.frame2);
        linerImageBack = rootView.findViewById(R.id.linerImageBack);
        spaceAdFullWallpaper = rootView.findViewById(R.id.spaceAdFullWallpaper);
        textButton2 = rootView.findViewById(R.id.textButton2);
        textMore2 = rootView.findViewById(R.id.textMore2);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Nothing is attached to a parent here, so the root's layout params take effect only once the
     * tree is added; a root of another view type fails the cast with ClassCastException.
     */
    public static ActivityWallpaerPagerBinding inflate(LayoutInflater inflater) {
        return new ActivityWallpaerPagerBinding((FrameLayout) inflater.inflate(R.layout.activity_wallpaer_pager, null, false));
    }
}

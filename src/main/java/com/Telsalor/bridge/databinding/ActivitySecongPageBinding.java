/*
 * Inflates activity_secong_page with no parent and wraps its root, which the cast requires to be a
 * FrameLayout. Each view is looked up by id once, in the constructor, and kept in a public final
 * field, so callers reach views through the fields rather than by searching the tree again;
 * getRoot hands back the inflated tree to put on screen.
 */
package com.Telsalor.bridge.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Telsalor.bridge.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * View binding of activity_secong_page.xml.
 */
public final class ActivitySecongPageBinding {
    private final FrameLayout rootView;
    public final TextView PrivacyClick;
    public final Space SpaceAdsSecondPage;
    public final BannerAdView adContainerView;
    public final FrameLayout frame1;
    public final RecyclerView rcvMain;
    public final TextView textGoMarketSecondPage;
    public final TextView textMore1;

    /**
     * Runs only from inflate; a view whose id the layout lacks leaves its field null, because
     * findViewById returns null for an id it cannot find.
     */
    private ActivitySecongPageBinding(FrameLayout rootView) {
        this.rootView = rootView;
        PrivacyClick = rootView.findViewById(R.id.PrivacyClick);
        SpaceAdsSecondPage = rootView.findViewById(R.id.SpaceAdsSecondPage);
        adContainerView = rootView.findViewById(R.id.adContainerView);
        frame1 = rootView.findViewById(R.id.frame1);
        rcvMain = rootView.findViewById(R.id.rcvMain);
        textGoMarketSecondPage = rootView.findViewById(R.id.textGoMarketSecondPage);
        textMore1 = rootView.findViewById(R.id.textMore1);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent and attachToRoot false, the root's layout_ attributes have nothing to resolve
     * against until the caller adds the tree somewhere; a layout whose root is not a FrameLayout
     * throws ClassCastException here.
     */
    public static ActivitySecongPageBinding inflate(LayoutInflater inflater) {
        return new ActivitySecongPageBinding((FrameLayout) inflater.inflate(R.layout.activity_secong_page, null, false));
    }
}

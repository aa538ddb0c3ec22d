/*
 * Opens the store page whose link text comes from the string resource Market82118_sublink.
 * MarketIntents picks an Amazon, alternative or Google Play form, and the opened link is recorded
 * with Analytics.trackEvent under "Market".
 */
package com.Telsalor.bridge;

import android.content.Context;
import android.widget.Toast;

public class Market82118 {
    public void runIntent(Context applicationContext) {
        String uri;
        String link = applicationContext.getApplicationContext().getResources().getString(R.string.Market82118_sublink);
        if (MarketIntents.isAmazonMarket()) {
            String marketLink = MarketIntents.toAmazonLink(link);
            // Only a non-empty converted link is opened and tracked. An empty one falls through to
            // the toast.
            if (marketLink.length() > 0) {
                String amazonTag = "amzn://apps/" + marketLink;
                String amazonWebTag = "http://www.amazon.com/gp/mas/dl/" + marketLink;
                MarketIntents.openMarketLink(applicationContext, amazonTag, amazonWebTag);
                Analytics.trackEvent("Market", amazonTag, null);
                return;
            }
            Toast.makeText(applicationContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        } else if (MarketIntents.isAlternativeMarket()) {
            String sid = MarketIntents.resolveAlternativeMarketLink(applicationContext, link);
            // A null or empty resolved link ends the call with no toast and no tracking.
            if (sid != null && !sid.equals("")) {
                MarketIntents.openMarketLink(applicationContext, sid, sid);
                Analytics.trackEvent("Market", sid, null);
            }
        } else {
            String link2 = "market://" + link;
            if (link.startsWith("details?") || link.startsWith("developer?")) {
                uri = "http://play.google.com/store/apps/" + link;
            } else {
                if (link.startsWith("dev?")) {
                    uri = "https://play.google.com/store/apps/" + link;
                } else {
                    uri = "http://play.google.com/store/" + link;
                }
            }
            MarketIntents.openMarketLink(applicationContext, link2, uri);
            // The store-scheme link, not the web URI, is what gets tracked.
            Analytics.trackEvent("Market", link2, null);
        }
    }
}

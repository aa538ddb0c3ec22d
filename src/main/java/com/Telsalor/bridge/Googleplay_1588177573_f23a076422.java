/*
 * Opens an app-store page whose path comes from a string resource, choosing the store link by the
 * device kind that MarketIntents reports, and logs each opened link to Analytics.
 */
package com.Telsalor.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Googleplay_1588177573_f23a076422 
{

	public void runIntent(Context context) 
	{
		Context applicationContext = context.getApplicationContext();
		Resources resources = applicationContext.getResources();
		String subLink = resources.getString(R.string.Googleplay_1588177573_f23a076422_sublink);
		if(MarketIntents.isAmazonDevice())
		{
			String amazonId = MarketIntents.getAmazonAppId(subLink);
			// An empty app id means the sub-link could not be mapped, so a toast is shown and
			// nothing opens.
			if (amazonId.length() > 0)
			{
				String appLink = "amzn://apps/" + amazonId;
				String webLink = "http://www.amazon.com/gp/mas/dl/" + amazonId;

				MarketIntents.openMarketLink(context, appLink, webLink);

				Analytics.trackEvent("Market", appLink, null);

			}
			else
			{
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	    else if (MarketIntents.isSamsungDevice())
	    {
	        String link = MarketIntents.getSamsungAppId(context, subLink);

	        // A null or empty link opens nothing and shows no message.
	        if (link != null && !link.equals("")) 
	        {
	        	MarketIntents.openMarketLink(context, link, link);
	            Analytics.trackEvent("Market", link, null);
	        }
	    }
		else
		{
			String appLink = "market://" + subLink;

			String webLink = "http://play.google.com/store/";
			if(subLink.startsWith("details?") || subLink.startsWith("developer?"))
			{
				webLink +=  "apps/";
			}
			else if(subLink.startsWith("dev?"))
			{
				webLink =  "https://play.google.com/store/apps/";			
			}

			webLink += subLink;

			MarketIntents.openMarketLink(context, appLink, webLink);

			Analytics.trackEvent("Market", appLink, null);

		}

	}

}

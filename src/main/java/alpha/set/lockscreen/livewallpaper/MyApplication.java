/*
 * Starts the Mobile Ads SDK once per process and builds the ad requests that both activities load
 * into their banners.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.Application;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application
{
   public AdRequest createAdRequest()
   {
      // Each call builds a new request that passes a "PG" maximum ad content rating to AdMob as
      // network extras.
      AdRequest.Builder builder = new AdRequest.Builder();
      Bundle extras = new Bundle();
      extras.putString("max_ad_content_rating", "PG");
      builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
      return builder.build();
   }

   @Override
   public void onCreate()
   {
      super.onCreate();
      MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
   }
}

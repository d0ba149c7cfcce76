/*
 * Click action for a recommended app that is not installed: it opens that app's store details
 * page.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

class OpenMarketRunnable implements Runnable
{
   final MainActivity mainActivity;
   final String packageName;
   final Activity activity;

   OpenMarketRunnable(MainActivity mainActivity, String packageName, Activity activity)
   {
      this.mainActivity = mainActivity;
      this.packageName = packageName;
      this.activity = activity;
   }

   @Override
   public void run()
   {
      Uri targetUri = Uri.parse(String.format("market://details?id=%s&referrer=utm_source%%3D%s%%26utm_campaign%%3D%s",
       packageName, "alpha.set.lockscreen.livewallpaper", "recommended_app"));
      activity.startActivity(new Intent(Intent.ACTION_VIEW, targetUri));
   }
}

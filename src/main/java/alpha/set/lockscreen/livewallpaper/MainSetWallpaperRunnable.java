/*
 * Click action for an installed recommended app on MainActivity. It passes the app's ResolveInfo
 * to WallpaperHelper, which starts the system chooser and reports back through
 * MainActivity.onActivityResult.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.Activity;
import android.content.pm.ResolveInfo;

class MainSetWallpaperRunnable implements Runnable
{
   final MainActivity mainActivity;
   final Activity activity;
   final ResolveInfo info;

   MainSetWallpaperRunnable(MainActivity mainActivity, Activity activity, ResolveInfo resolveInfo)
   {
      this.mainActivity = mainActivity;
      this.activity = activity;
      this.info = resolveInfo;
   }

   @Override
   public void run()
   {
      WallpaperHelper.getInstance()
       .setLiveWallpaper(activity, info);
   }
}

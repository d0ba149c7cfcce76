/*
 * Click action for one entry of LiveWallpaperList. It passes its ResolveInfo to the shared
 * WallpaperHelper, which starts the system live wallpaper chooser; the result comes back to that
 * activity's onActivityResult.
 */
package alpha.set.lockscreen.livewallpaper;

import android.content.pm.ResolveInfo;

class ListSetWallpaperRunnable implements Runnable
{
   final LiveWallpaperList listActivity;
   final LiveWallpaperList activity;
   final ResolveInfo info;

   ListSetWallpaperRunnable(LiveWallpaperList listActivity, LiveWallpaperList activity, ResolveInfo resolveInfo)
   {
      this.listActivity = listActivity;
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

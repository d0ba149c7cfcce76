/*
 * Click action for the last tile on MainActivity: it opens LiveWallpaperList through that
 * activity.
 */
package alpha.set.lockscreen.livewallpaper;

class OpenWallpaperListRunnable implements Runnable
{
   final MainActivity mainActivity;

   OpenWallpaperListRunnable(MainActivity activity)
   {
      this.mainActivity = activity;
   }

   @Override
   public void run()
   {
      mainActivity.openWallpaperList();
   }
}

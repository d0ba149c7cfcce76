/*
 * Handles the "yes" answer in the dialog that WallpaperHelper shows after a live wallpaper is
 * applied while the lock screen has its own wallpaper. It clears the lock screen wallpaper, reads
 * both wallpaper ids again to choose the toast, and then sends the user to the home screen.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;

class HomeAndLockClickListener implements DialogInterface.OnClickListener
{
   final WallpaperHelper helper;
   final Activity activity;

   HomeAndLockClickListener(WallpaperHelper wallpaperHelper, Activity activity)
   {
      this.helper = wallpaperHelper;
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      try
      {
         WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());

         // Clearing the lock screen wallpaper makes the lock screen show the home wallpaper
         wallpaperManager.clear(WallpaperManager.FLAG_LOCK);

         // The ids are read after the clear so the toast shows the new state: -1, or the same id
         // as home, counts as the lock screen showing the home wallpaper.
         int lockScreenWallpaperId = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_LOCK);
         int homeWallpaperId = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);

         Toast toast;

         if ((lockScreenWallpaperId == -1) || (lockScreenWallpaperId == homeWallpaperId))
            toast = Toast.makeText(activity, R.string.set_as_home_and_lock_screen, Toast.LENGTH_LONG);
         else
            toast = Toast.makeText(activity, R.string.set_as_home_screen, Toast.LENGTH_LONG);

         toast.show();

         helper.goHome(activity);

      }
      catch (IOException e)
      {
         // If clear fails, no toast is shown and goHome is skipped, so the user stays in the app.
         e.printStackTrace();
      }
   }
}

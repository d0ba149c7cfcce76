/*
 * Handles the "no" answer in the dialog built in WallpaperHelper. It leaves the lock screen
 * wallpaper as it is, shows a toast for the home screen only and sends the user to the home
 * screen.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

class HomeOnlyClickListener implements DialogInterface.OnClickListener
{
   final WallpaperHelper helper;
   final Activity activity;

   HomeOnlyClickListener(WallpaperHelper wallpaperHelper, Activity activity)
   {
      this.helper = wallpaperHelper;
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      Toast.makeText(activity, R.string.set_as_home_screen, Toast.LENGTH_LONG).show();
      helper.goHome(activity);
   }
}

/*
 * Shared, stateless helper for the live wallpaper flow used by both activities.
 * queryWallpaperServices finds the wallpaper services, and setLiveWallpaper starts the system
 * chooser for one of them with request code 155. The activity passes the result to
 * handleActivityResult. On success, that method compares the lock and home wallpaper ids. It
 * either goes straight home or asks, in a dialog, whether the lock screen should change too; the
 * dialog's two listeners finish the flow.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class WallpaperHelper
{
   private static final WallpaperHelper instance = new WallpaperHelper();

   private WallpaperHelper()
   {

   }

   static WallpaperHelper getInstance()
   {
      return instance;
   }

   public List<ResolveInfo> queryWallpaperServices(PackageManager pm)
   {
      // GET_META_DATA loads the service metadata that WallpaperInfo parses later in
      // setLiveWallpaper.
      Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE);
      List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent,
       PackageManager.GET_META_DATA);

      // Logs each service it finds under the tag "TEST" and returns the list unchanged.
      for (int i = 0; i < resolveInfos.size(); i++)
      {
         ResolveInfo info = resolveInfos.get(i);
         Log.i("TEST", " " + info.toString());
      }
      return resolveInfos;
   }

   public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
   {
      // Only the request code used in setLiveWallpaper is handled, and a cancelled chooser leads
      // to no action.
      if (requestCode == 155)
      {
         if (resultCode == Activity.RESULT_OK)
         {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());

            int lockScreenWallpaperId = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_LOCK);

            int homeWallpaperId = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);

            // The same test as in HomeAndLockClickListener: here it means no question is needed.
            if ((lockScreenWallpaperId == -1) || (lockScreenWallpaperId == homeWallpaperId))
            {
               Toast.makeText(activity, R.string.set_as_home_and_lock_screen, Toast.LENGTH_LONG).show();
               goHome(activity);
            }
            else
            {
               // The lock screen has its own wallpaper: ask whether to replace it as well
               AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

               alertBuilder.setTitle(R.string.set_as_home_screen);
               alertBuilder.setMessage(R.string.set_as_lock_screen_too);

               alertBuilder.setPositiveButton(android.R.string.yes,
                new HomeAndLockClickListener(this, activity));

               alertBuilder.setNegativeButton(android.R.string.no,
                new HomeOnlyClickListener(this, activity));

               alertBuilder.create().show();
            }
         }
      }
   }

   public void setLiveWallpaper(Activity activity, ResolveInfo info)
   {
      try
      {
         // The WallpaperInfo constructor parses the service's wallpaper metadata and can throw the
         // two exceptions caught below.
         WallpaperInfo wpInfo = new WallpaperInfo(activity, info);
         Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
         intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wpInfo.getComponent());
         intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
         // Starting for a result sends the outcome back to the calling activity's onActivityResult
         // with this same code.
         activity.startActivityForResult(intent, 155);
      }
      catch (XmlPullParserException e)
      {
         // On either failure the chooser is not opened and the user sees nothing.
         e.printStackTrace();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }

   public void goHome(Context context)
   {
      final Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      // FLAG_ACTIVITY_NEW_TASK allows this call from any Context, not only an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }
}

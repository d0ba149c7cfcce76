/*
 * Shows, in a grid, every wallpaper service that the package manager reports. Each service becomes
 * a WallpaperItem marked installed, and its action starts the system live wallpaper chooser for
 * that service. The chooser's result returns to onActivityResult, which passes it to
 * WallpaperHelper so the user can decide whether the lock screen changes too.
 */
package alpha.set.lockscreen.livewallpaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class LiveWallpaperList extends AppCompatActivity
{
   private MyApplication app;
   private GridView gridView;
   private AdView adView;

   private ArrayList<WallpaperItem> wallpapers;

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      // All results are forwarded, and the helper acts only on its own request code.
      WallpaperHelper.getInstance()
       .handleActivityResult(this, requestCode, resultCode, data);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_live_wallpaper_list);

      app = (MyApplication) getApplication();

      gridView = findViewById(R.id.gridview);
      wallpapers = new ArrayList<>();
      adView = findViewById(R.id.adView);

      adView.loadAd(app.createAdRequest());

      PackageManager pm = getPackageManager();

      List<ResolveInfo> resolveInfos = WallpaperHelper.getInstance()
       .queryWallpaperServices(pm);

      // Icon and label are loaded once here. Every entry is marked installed because it comes from
      // the installed-services query, so its install text stays hidden.
      for (ResolveInfo resolveInfo : resolveInfos)
      {
         wallpapers.add(new WallpaperItem(resolveInfo.loadIcon(pm),
          resolveInfo.loadLabel(pm).toString(), true, new ListSetWallpaperRunnable(this, this, resolveInfo)));
      }

      gridView.setAdapter(new WallpaperAdapter(this,
       wallpapers, R.layout.live_wallpaper_element));
   }

}

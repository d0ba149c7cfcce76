/*
 * Main screen: a grid of recommended live wallpaper apps taken from resource arrays, plus a final
 * tile that opens the on-device list. Each recommended package is matched against the installed
 * wallpaper services. A match gets an action that starts the system chooser, and an app with no
 * match gets an action that opens its store page. The grid is rebuilt in onResume, and a help
 * fragment is shown at start until the user confirms it through shared preferences.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
{
   /**
    * Static, so after the first call the same fragment instance is reused.
    */
   private static ManualDialogFragment manualDialog;

   private GridView recommendedGrid;
   private AdView adView;

   private MyApplication app;
   private static SharedPreferences preferences;

   private ArrayList<WallpaperItem> recommendedItems;

   private void showManualDialog()
   {
      FragmentManager fManager = getFragmentManager();
      FragmentTransaction fTransaction = fManager.beginTransaction();
      // The tag check keeps a second copy from being added while the help is already open, for
      // example when About is chosen during it. The empty transaction is still committed.
      if (fManager.findFragmentByTag("manualDialog") == null)
      {
         if (manualDialog == null)
            manualDialog = new ManualDialogFragment();
         fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
         fTransaction.add(android.R.id.content, manualDialog, "manualDialog");
         // okManualDialog relies on this back stack entry: its onBackPressed pops the entry and
         // removes the help.
         fTransaction.addToBackStack(null);

      }
      fTransaction.commit();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      WallpaperHelper.getInstance()
       .handleActivityResult(this, requestCode, resultCode, data);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);

      app = (MyApplication) getApplication();

      recommendedGrid = findViewById(R.id.recommended_gridview);
      recommendedItems = new ArrayList<>();

      preferences = getSharedPreferences("alpha.set.lockscreen.livepallpaper.settings",
       Context.MODE_PRIVATE);

      // The default is true, so the help shows on every start until okManualDialog stores false.
      if (preferences.getBoolean("show_manual_on_init", true))
         showManualDialog();

      adView = findViewById(R.id.adView);

      adView.loadAd(app.createAdRequest());
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      getMenuInflater().inflate(R.menu.main_menu, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      switch (item.getItemId())
      {
         case R.id.menuAboutTheApp:
            showManualDialog();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   public void okManualDialog(View v)
   {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("show_manual_on_init", false);
      // commit writes synchronously, so the flag is saved before the help is closed.
      editor.commit();
      onBackPressed();
   }

   public void onClickManualBackground(View v)
   {

   }

   @Override
   protected void onResume()
   {
      // Rebuilding on every resume lets an app installed from the store show as installed when the
      // user returns.
      loadRecommendedApps();
      super.onResume();
   }

   private void loadRecommendedApps()
   {
      // The list is cleared first because this method runs on every resume and would otherwise
      // append duplicates.
      recommendedItems.clear();
      PackageManager pm = getPackageManager();

      List<ResolveInfo> resolveInfos = WallpaperHelper.getInstance()
       .queryWallpaperServices(pm);

      // The ids, names and icons arrays are read with the same index i, so they must share one
      // order and have at least as many entries as app_package_ids.
      CharSequence[] pkg_ids = getResources().getTextArray(R.array.app_package_ids);
      CharSequence[] pkg_names = getResources().getTextArray(R.array.app_names);

      TypedArray pkg_icons = getResources().obtainTypedArray(R.array.app_icons);

      for (int i = 0; i < pkg_ids.length; i++)
      {
         String id = pkg_ids[i].toString();
         Drawable icon = getDrawable(pkg_icons.getResourceId(i, -1));
         String name = pkg_names[i].toString();
         boolean installed = false;

         // When one package has several wallpaper services, items[0] is the first one that
         // matches.
         Object[] items = resolveInfos.stream()
          .filter(new PackageNamePredicate(this, id))
          .toArray();

         installed = items.length > 0;

         Runnable action = null;

         if (installed)
         {
            ResolveInfo info = (ResolveInfo) items[0];
            action = new MainSetWallpaperRunnable(this, this, info);
         }
         else
         {
            action = new OpenMarketRunnable(this, id, this);
         }

         recommendedItems.add(new WallpaperItem(
          icon, name, installed, action));

      }

      // The TypedArray is recycled only after every icon id has been read in the loop.
      pkg_icons.recycle();

      // The list tile is always last and always marked installed.
      recommendedItems.add(new WallpaperItem(getDrawable(R.drawable.ic_wallpaper_white_48dp),
       getString(R.string.on_device_live_wallpapers), true, new OpenWallpaperListRunnable(this)));

      recommendedGrid.setAdapter(new WallpaperAdapter(this,
       recommendedItems, R.layout.recommended_live_wallpaper_element));
   }

   public void openWallpaperList()
   {
      startActivity(new Intent(this, LiveWallpaperList.class));
   }
}

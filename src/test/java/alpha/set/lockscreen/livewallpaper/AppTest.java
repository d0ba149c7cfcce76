/*
 * Robolectric tests that drive MainActivity and LiveWallpaperList through several flows: the first
 * start, the manual dialog, the recommended grid, launches of the store and the preview, and what
 * happens once a wallpaper preview returns. install registers fake packages whose service answers
 * the live wallpaper service intent, so the activities can discover them. Three nested shadows
 * make Robolectric behave like a device for back presses, WallpaperInfo construction and clearing
 * the lock wallpaper. The click helpers idle the main looper after clicking, so posted work runs
 * before the assertions. Before each test, newProcess resets MainActivity's static dialog
 * reference.
 */
package alpha.set.lockscreen.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * RealBackPress applies to every test here, and single tests add ReadableWallpaperInfo or
 * ClearableLockWallpaper through their own Config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.RealBackPress.class)
public class AppTest
{
   /**
    * Expected data of the store intent when the Bubbles cell at position 1 is tapped while its
    * package is missing; the referrer's query is URL-encoded.
    */
   private static final String MARKET = "market://details?id=com.android.noisefield&referrer="
    + "utm_source%3Dalpha.set.lockscreen.livewallpaper%26utm_campaign%3Drecommended_app";

   /** Robolectric's ShadowActivity.onBackPressed only finishes; Android's pops the fragment back stack. */
   @Implements(Activity.class)
   public static class RealBackPress extends ShadowActivity
   {
      /**
       * The activity this shadow stands behind, handed to the reflector so the framework method
       * runs on it.
       */
      @RealObject Activity activity;

      @Implementation
      protected void onBackPressed()
      {
         // Routing to the framework's onBackPressed lets a fragment on the back stack pop, as the
         // manual dialog does on a device, instead of the activity finishing.
         reflector(ActivityReflector.class, activity).onBackPressed();
      }
   }

   @ForType(Activity.class)
   interface ActivityReflector
   {
      /**
       * Direct makes the call reach the real Activity method rather than this shadow again, which
       * would recurse forever.
       */
      @Direct
      void onBackPressed();
   }

   /** The real WallpaperInfo can't read a fake package's meta-data; this one keeps the service. */
   @Implements(WallpaperInfo.class)
   public static class ReadableWallpaperInfo
   {
      /**
       * Receives the service that the replacement constructor stores.
       */
      @RealObject WallpaperInfo info;

      @Implementation
      protected void __constructor__(Context context, ResolveInfo service)
      {
         // Only mService is set and no meta-data is parsed. Without this shadow, as in
         // unreadableWallpaperMetaDataStartsNothing, tapping an installed fake package starts
         // nothing.
         ReflectionHelpers.setField(info, "mService", service);
      }
   }

   /** Robolectric keeps the lock wallpaper on clear; Android drops it, so its id becomes -1. */
   @Implements(WallpaperManager.class)
   public static class ClearableLockWallpaper extends ShadowWallpaperManager
   {
      /**
       * Tracks only the most recent clear: clear(FLAG_SYSTEM) after clear(FLAG_LOCK) sets it back
       * to false.
       */
      private boolean lockCleared;

      @Implementation
      protected void clear(int which)
      {
         // Doesn't call super, so the stored bitmaps stay unchanged; only the id reported for the
         // lock wallpaper changes.
         lockCleared = which == WallpaperManager.FLAG_LOCK;
      }

      @Implementation
      protected int getWallpaperId(int which)
      {
         // Example: after clear(FLAG_LOCK), getWallpaperId(FLAG_LOCK) returns -1, while
         // getWallpaperId(FLAG_SYSTEM) still comes from the parent shadow.
         return lockCleared && which == WallpaperManager.FLAG_LOCK ? -1 : super.getWallpaperId(which);
      }
   }

   private final Application app = RuntimeEnvironment.getApplication();

   @Before
   public void newProcess()
   {
      // MainActivity keeps the manual dialog in a static field; clearing it stops a dialog from an
      // earlier test from leaking into the next one.
      ReflectionHelpers.setStaticField(MainActivity.class, "manualDialog", null);
   }

   /**
    * Builds a package whose service is named packageName + ".Wallpaper" and whose label comes from
    * nonLocalizedLabel; the service and the package share one ApplicationInfo. The returned
    * component is what a preview intent for this package must carry.
    */
   private ComponentName install(String packageName, String label)
   {
      ServiceInfo service = new ServiceInfo();
      service.packageName = packageName;
      service.name = packageName + ".Wallpaper";
      service.nonLocalizedLabel = label;
      service.applicationInfo = new ApplicationInfo();
      service.applicationInfo.packageName = packageName;
      PackageInfo pkg = new PackageInfo();
      pkg.packageName = packageName;
      pkg.applicationInfo = service.applicationInfo;
      ShadowPackageManager packages = shadowOf(app.getPackageManager());
      packages.installPackage(pkg);
      packages.addOrUpdateService(service);
      ComponentName component = new ComponentName(packageName, service.name);
      // Without this filter, a query for WallpaperService.SERVICE_INTERFACE wouldn't return the
      // service, and the app would treat the package as having no wallpaper.
      packages.addIntentFilterForService(component, new IntentFilter(WallpaperService.SERVICE_INTERFACE));
      return component;
   }

   private static void idle()
   {
      // Runs every task queued on the main looper, such as fragment transactions and clicks posted
      // by the views.
      shadowOf(Looper.getMainLooper()).idle();
   }

   private static View cell(Activity activity, int gridId, int position)
   {
      GridView grid = activity.findViewById(gridId);
      // This is a child index, which equals the adapter position only while the grid shows every
      // cell from the first one.
      return grid.getChildAt(position);
   }

   private static void assertCell(View cell, String label, boolean installHint)
   {
      assertEquals(label, ((TextView) cell.findViewById(R.id.lwpTextView)).getText().toString());
      // The install hint counts as shown only when it is VISIBLE; INVISIBLE and GONE both count as
      // hidden.
      assertEquals(installHint, cell.findViewById(R.id.installTextView).getVisibility() == View.VISIBLE);
   }

   private static Fragment manual(Activity activity)
   {
      return activity.getFragmentManager().findFragmentByTag("manualDialog");
   }

   private static void clickMenu(Activity activity)
   {
      // Uses the appcompat action bar toolbar; performIdentifierAction fires the about-the-app
      // item the same way a tap on the menu would.
      Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
      toolbar.getMenu().performIdentifierAction(R.id.menuAboutTheApp, 0);
      idle();
   }

   private static void clickManualOk(Activity activity)
   {
      ((ViewGroup) manual(activity).getView()).getChildAt(1).performClick();
      // Lets the dialog's dismissal run before the caller checks that the fragment is gone.
      idle();
   }

   private static Intent clickPreview(Activity activity, int gridId, int position, ComponentName component)
   {
      cell(activity, gridId, position).performClick();
      ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
      // Preview results are handled only for request code 155, so the launch must use it.
      assertEquals(155, started.requestCode);
      assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
      // Returns the launched intent so a test can feed it back through receiveResult.
      assertEquals(component, started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
      return started.intent;
   }

   @Test
   public void startInitializesAdsAndLoadsPgRatedBanner()
   {
      // setup runs create, start, post-create, resume and visible, so the ads start-up and the
      // banner load have both happened.
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      assertTrue(activity.getApplication() instanceof MyApplication);
      assertNotNull(MobileAds.appId);
      AdView banner = activity.findViewById(R.id.adView);
      // The banner keeps the request it was handed; its extras are keyed by the AdMobAdapter
      // class.
      assertEquals("PG", banner.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("max_ad_content_rating"));
   }

   @Test
   public void manualShowsOnFirstStartUntilConfirmed()
   {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // The preference defaults to true, so on the very first start the manual shows without any
      // tap.
      assertTrue(manual(activity).isVisible());
      clickManualOk(activity);
      assertNull(manual(activity));
      assertFalse(activity.isFinishing());
      // The OK tap stores false under this key, in the preferences file named as the app writes
      // it.
      assertFalse(app.getSharedPreferences("alpha.set.lockscreen.livepallpaper.settings", Context.MODE_PRIVATE)
       .getBoolean("show_manual_on_init", true));
      // A fresh activity in the same process reads the stored false and adds no manual.
      assertNull(manual(Robolectric.buildActivity(MainActivity.class).setup().get()));
   }

   @Test
   public void menuShowsManualAgainButNeverTwice()
   {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      clickMenu(activity);
      // The manual is already shown from the first start, so a count of 1 shows the menu replaced
      // it rather than stacking a second copy.
      assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
      clickManualOk(activity);
      assertNull(manual(activity));
      clickMenu(activity);
      assertTrue(manual(activity).isVisible());
   }

   @Test
   public void recommendedGridMarksInstalledAppsAndRefreshesOnResume()
   {
      // Package names are compared case-sensitively, so this install leaves cell 0 with its
      // install hint.
      install("com.android.Wallpaper", "Wrong case");
      install("com.android.phasebeam", "Phase Beam");
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
      MainActivity activity = controller.get();
      assertEquals(4, ((GridView) activity.findViewById(R.id.recommended_gridview)).getCount());
      assertCell(cell(activity, R.id.recommended_gridview, 0), "Live Wallpapers", true);
      assertCell(cell(activity, R.id.recommended_gridview, 1), "Bubbles", true);
      assertCell(cell(activity, R.id.recommended_gridview, 2), "Phase Beam", false);
      // The last cell opens the on-device list and never shows an install hint.
      assertCell(cell(activity, R.id.recommended_gridview, 3), "On-device live wallpapers", false);

      install("com.android.noisefield", "Bubbles");
      // Installing a package alone doesn't change the grid; the pause and resume are what make the
      // hint on cell 1 disappear.
      controller.pause().resume();
      idle();
      assertCell(cell(activity, R.id.recommended_gridview, 1), "Bubbles", false);
   }

   @Test
   public void tappingMissingAppOpensStorePage()
   {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // Nothing is installed, so cell 1 leads to the store rather than to a preview.
      cell(activity, R.id.recommended_gridview, 1).performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals(MARKET, intent.getDataString());
   }

   @Test
   @Config(shadows = ReadableWallpaperInfo.class)
   public void tappingInstalledAppOpensPreview()
   {
      ComponentName component = install("com.android.noisefield", "Bubbles");
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      clickPreview(activity, R.id.recommended_gridview, 1, component);
   }

   @Test
   public void unreadableWallpaperMetaDataStartsNothing()
   {
      install("com.android.noisefield", "Bubbles");
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      cell(activity, R.id.recommended_gridview, 1).performClick();
      // Without ReadableWallpaperInfo, WallpaperInfo can't be built for the fake package, and the
      // tap launches nothing.
      assertNull(shadowOf(activity).getNextStartedActivity());
   }

   @Test
   public void lastCellOpensListOfInstalledWallpapers()
   {
      install("org.example.rain", "Rain");
      install("org.example.stars", "Stars");
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      cell(main, R.id.recommended_gridview, 3).performClick();
      Intent intent = shadowOf(main).getNextStartedActivity();
      // Cell 3 starts the list activity with a plain start, not one that waits for a result.
      assertEquals(LiveWallpaperList.class.getName(), intent.getComponent().getClassName());

      LiveWallpaperList list = Robolectric.buildActivity(LiveWallpaperList.class, intent).setup().get();
      // Only the two installed wallpaper services appear, in install order, and neither shows an
      // install hint.
      assertEquals(2, ((GridView) list.findViewById(R.id.gridview)).getCount());
      assertCell(cell(list, R.id.gridview, 0), "Rain", false);
      assertCell(cell(list, R.id.gridview, 1), "Stars", false);
      assertNotNull(((AdView) list.findViewById(R.id.adView)).request);
   }

   @Test
   @Config(shadows = ReadableWallpaperInfo.class)
   public void listCellOpensPreviewWhoseResultReturnsToList()
   {
      ComponentName component = install("org.example.rain", "Rain");
      // Built without an intent, which shows the list doesn't depend on the intent that
      // MainActivity sends.
      LiveWallpaperList list = Robolectric.buildActivity(LiveWallpaperList.class).setup().get();
      Intent preview = clickPreview(list, R.id.gridview, 0, component);
      shadowOf(list).receiveResult(preview, Activity.RESULT_OK, null);
      // No lock wallpaper of its own was set, so no dialog appears: the toast names both screens
      // and the home screen is opened.
      assertEquals(app.getString(R.string.set_as_home_and_lock_screen), ShadowToast.getTextOfLatestToast());
      assertTrue(shadowOf(list).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
   }

   @Test
   public void previewResultIgnoredUnlessOkWithCode155()
   {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // The request code is wrong even though the result is OK.
      activity.onActivityResult(154, Activity.RESULT_OK, null);
      // The code is right, but the preview was cancelled.
      activity.onActivityResult(155, Activity.RESULT_CANCELED, null);
      assertNull(ShadowToast.getLatestToast());
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
      assertNull(shadowOf(activity).getNextStartedActivity());
   }

   private MainActivity resultWithOwnLockWallpaper() throws Exception
   {
      // setBitmap needs SET_WALLPAPER; without the grant, the setup below would fail.
      shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER);
      WallpaperManager manager = WallpaperManager.getInstance(app);
      Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
      manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
      // A separate lock bitmap gives the lock screen a wallpaper of its own, which makes the OK
      // result ask a question instead of applying at once.
      manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      activity.onActivityResult(155, Activity.RESULT_OK, null);
      return activity;
   }

   private void answer(MainActivity activity, int button, int toast)
   {
      // Clicks a button of the question dialog, then checks the resulting toast and that the home
      // screen was opened.
      ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
      idle();
      assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
      assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
   }

   @Test
   @Config(shadows = ClearableLockWallpaper.class)
   public void ownLockWallpaperAsksAndYesSetsBoth() throws Exception
   {
      // Yes clears the lock wallpaper; the shadow then reports -1 for it, so both screens are
      // named.
      answer(resultWithOwnLockWallpaper(), DialogInterface.BUTTON_POSITIVE, R.string.set_as_home_and_lock_screen);
   }

   @Test
   public void yesSaysHomeOnlyWhenLockKeepsItsOwnWallpaper() throws Exception
   {
      // Without ClearableLockWallpaper, the lock screen keeps its id after Yes, so the toast names
      // only the home screen.
      answer(resultWithOwnLockWallpaper(), DialogInterface.BUTTON_POSITIVE, R.string.set_as_home_screen);
   }

   @Test
   public void ownLockWallpaperAsksAndNoSetsHomeOnly() throws Exception
   {
      // No leaves the lock wallpaper in place, so the toast names only the home screen.
      answer(resultWithOwnLockWallpaper(), DialogInterface.BUTTON_NEGATIVE, R.string.set_as_home_screen);
   }
}

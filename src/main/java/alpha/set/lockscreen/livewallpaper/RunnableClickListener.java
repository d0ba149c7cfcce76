/*
 * Turns a WallpaperItem's Runnable into a view click, so a tap on a grid cell runs that item's
 * action on the UI thread.
 */
package alpha.set.lockscreen.livewallpaper;

import android.view.View;

class RunnableClickListener implements View.OnClickListener
{
   final WallpaperAdapter adapter;
   final Runnable action;

   RunnableClickListener(WallpaperAdapter wallpaperAdapter, Runnable action)
   {
      this.adapter = wallpaperAdapter;
      this.action = action;
   }

   @Override
   public void onClick(View v)
   {
      action.run();
   }
}

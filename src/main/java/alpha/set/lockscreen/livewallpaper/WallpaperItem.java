/*
 * Values for one grid cell (icon, label, installed flag and the click action), set once in the
 * constructor. WallpaperAdapter reads them each time it binds the cell, and the installed flag
 * controls whether the install text is visible.
 */
package alpha.set.lockscreen.livewallpaper;

import android.graphics.drawable.Drawable;

public class WallpaperItem
{
   private Drawable icon;
   private String label;
   private Runnable action;
   private boolean installed;

   public WallpaperItem(Drawable icon, String label, boolean installed, Runnable action)
   {
      this.icon = icon;
      this.label = label;
      this.action = action;
      this.installed = installed;
   }

   public Drawable getIcon()
   {
      return icon;
   }

   public Runnable getAction()
   {
      return action;
   }

   public String getLabel()
   {
      return label;
   }

   public boolean isInstalled()
   {
      return installed;
   }
}

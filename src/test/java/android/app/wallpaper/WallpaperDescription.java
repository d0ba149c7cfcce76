package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only: Robolectric's wallpaper shadow names this API 36 class, which the SDK 35 jar lacks;
 * without it no WallpaperManager call loads.
 */
public class WallpaperDescription
{
   public SparseArray<Rect> getCropHints()
   {
      return new SparseArray<>();
   }
}

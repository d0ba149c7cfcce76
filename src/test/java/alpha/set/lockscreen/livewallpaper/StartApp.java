package alpha.set.lockscreen.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (MyApplication, then the launcher activity from the manifest),
 * prints what its start screen shows and writes a picture of it to target/start.png. Run it with
 * mvn -q test -Dtest=StartApp; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
   @Test
   public void start() throws Exception
   {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      System.out.println("Title: " + activity.getTitle());
      ViewGroup grid = activity.findViewById(R.id.recommended_gridview);
      for (int i = 0; i < grid.getChildCount(); i++)
      {
         View cell = grid.getChildAt(i);
         TextView label = cell.findViewById(R.id.lwpTextView);
         boolean hint = cell.findViewById(R.id.installTextView).getVisibility() == View.VISIBLE;
         System.out.println("Cell: " + label.getText() + (hint ? " [Install]" : ""));
      }
      Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
      System.out.println("Menu: " + toolbar.getMenu().getItem(0).getTitle());
      System.out.println("Manual shown: " + (activity.getFragmentManager().findFragmentByTag("manualDialog") != null));

      View window = activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
      window.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream("target/start.png"))
      {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
   }
}

/*
 * Grid adapter used by both screens. It binds each WallpaperItem to a cell inflated from the
 * layout id given to the constructor, showing the icon and label, showing the install text only
 * for items that are not installed, and linking a click on the cell to the item's action. Cells
 * are recycled, and their views are kept in a ViewHolder stored in the view's tag.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class WallpaperAdapter extends BaseAdapter
{
   private Activity activity;
   private ArrayList<WallpaperItem> items;
   private int layoutId;

   private class ViewHolder
   {
      TextView titleView;
      TextView installView;
      ImageView iconView;
      View rootView;
   }

   public WallpaperAdapter(Activity activity, ArrayList<WallpaperItem> items, int layout)
   {
      this.activity = activity;
      this.items = items;
      this.layoutId = layout;
   }

   @Override
   public int getCount()
   {
      return items.size();
   }

   @Override
   public Object getItem(int position)
   {
      return null;
   }

   @Override
   public long getItemId(int position)
   {
      return 0;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent)
   {
      ViewHolder holder;
      // A null convertView means a new cell. Any layout passed in must contain lwpImageView,
      // lwpTextView and installTextView, or findViewById leaves the holder fields null.
      if (convertView == null)
      {
         LayoutInflater inflater = LayoutInflater.from(activity);
         convertView = inflater.inflate(layoutId, parent, false);
         holder = new ViewHolder();
         holder.iconView = convertView.findViewById(R.id.lwpImageView);
         holder.titleView = convertView.findViewById(R.id.lwpTextView);
         holder.installView = convertView.findViewById(R.id.installTextView);
         holder.rootView = convertView;
         convertView.setTag(holder);
      }
      else
      {
         holder = (ViewHolder) convertView.getTag();
      }

      WallpaperItem wallpaper = items.get(position);

      holder.titleView.setText(wallpaper.getLabel());
      // INVISIBLE, not GONE, keeps the text's layout space, so installed and uninstalled cells are
      // laid out alike.
      holder.installView.setVisibility(wallpaper.isInstalled() ? View.INVISIBLE : View.VISIBLE);
      holder.iconView.setImageDrawable(wallpaper.getIcon());

      // The listener is set again on every bind because a recycled cell may still hold the
      // listener of the item it showed before.
      holder.rootView.setOnClickListener(new RunnableClickListener(this, wallpaper.getAction()));

      return convertView;
   }
}

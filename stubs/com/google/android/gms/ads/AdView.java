// Stand-in for Google's ads SDK, which is not rebuilt here: a banner that shows no ad and keeps the
// request it was handed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
   public AdRequest request;

   public AdView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public void loadAd(AdRequest adRequest)
   {
      request = adRequest;
   }
}

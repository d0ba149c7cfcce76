// Stand-in for Google's ads SDK, which is not rebuilt here: it only keeps the app id it is
// initialized with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
   public static String appId;

   public static void initialize(Context context, String applicationId)
   {
      appId = applicationId;
   }
}

/*
 * Stream filter that MainActivity uses to find the wallpaper services of one package.
 */
package alpha.set.lockscreen.livewallpaper;

import android.content.pm.ResolveInfo;

import java.util.function.Predicate;

class PackageNamePredicate implements Predicate<ResolveInfo>
{
   final MainActivity activity;
   final String packageName;

   PackageNamePredicate(MainActivity mainActivity, String packageName)
   {
      this.activity = mainActivity;
      this.packageName = packageName;
   }

   @Override
   public boolean test(ResolveInfo resolveInfo)
   {
      // Exact, case-sensitive match. serviceInfo is present because the list comes from
      // queryIntentServices.
      return resolveInfo.serviceInfo.packageName.equals(packageName);
   }
}

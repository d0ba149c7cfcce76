/*
 * Help fragment that inflates R.layout.manual. MainActivity adds it to its content view and closes
 * it by popping the back stack.
 */
package alpha.set.lockscreen.livewallpaper;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ManualDialogFragment extends DialogFragment
{
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      Dialog dialog = super.onCreateDialog(savedInstanceState);

      // Removes the title area from the dialog that the base class builds.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

      return dialog;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      return inflater.inflate(R.layout.manual, container, false);
   }

}

/*
 * Dialog click listener whose onClick does nothing, shared through a single static instance
 * created when the class loads.
 */
package app.exchange.details;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
   public static final NoOpClickListener instance;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }

   public NoOpClickListener() {
   }

   static {
      instance = new NoOpClickListener();
   }
}

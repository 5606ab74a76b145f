/*
 * View pager adapter over a fixed list of fragments, returning the list's size as the count and
 * the fragment at each position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current
 * page's fragment is resumed.
 */
package app.web.pager;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class WebPagerAdapter extends FragmentPagerAdapter {
   public final List<Fragment> fragments;

   @Override
   public int getCount() {
      return this.fragments.size();
   }

   @Override
   public Fragment getItem(int position) {
      return this.fragments.get(position);
   }

   public WebPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
      // Java requires super to run first, so a null fragmentManager reaches the superclass before
      // the checks below reject it.
      super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      if (fragmentManager == null) {
         Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
         throw null;
      } else if (fragments == null) {
         Intrinsics.checkParameterIsNotNull(fragments, "fragments");
         throw null;
      } else {
         // The list is kept by reference, so later changes to it change what the adapter returns.
         this.fragments = (List<Fragment>) fragments;
      }
   }
}

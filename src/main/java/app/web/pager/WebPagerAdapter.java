package app.web.pager;

import androidx.fragment.app.Fragment;

import g.x.c.Intrinsics;

import i.k.a.FragmentManager;
import i.k.a.n_2;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments; the page count is the list size.
 */
public final class WebPagerAdapter extends n_2 {
   public final List<Fragment> fragments;

   @Override
   public int a() {
      return this.fragments.size();
   }

   public WebPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
      super(fragmentManager, 1);
      if (fragmentManager == null) {
         Intrinsics.a("fragmentManager");
         throw null;
      } else if (fragments == null) {
         Intrinsics.a("fragments");
         throw null;
      } else {
         // The list is stored by reference, not copied.
         this.fragments = (List<Fragment>) fragments;
      }
   }
}

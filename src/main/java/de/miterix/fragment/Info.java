/*
 * Hosts a two-page pager holding the main info screen and the imprint. Swiping is turned off, so
 * the page changes only when code calls setCurrentItem on the static viewPager; InfoImpressum's
 * close control does this to return to page 0.
 */
package de.miterix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.miterix.R;
import de.miterix.helper.LockableViewPager;

public class Info extends Fragment {

    /**
     * Static so that child pages can switch pages without a reference to this fragment; it is
     * assigned anew each time onCreateView runs.
     */
    public static LockableViewPager viewPager; // Main ViewPager
    /**
     * Page count returned by getCount; it must match the cases handled in getItem.
     */
    private static final int int_items  = 2;

    public Info() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host, null);
        viewPager = (LockableViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new InfoFragmentAdapter(getChildFragmentManager()));

        // No swiping between pages
        viewPager.setSwipeable(false);

        return view;
    }

    class InfoFragmentAdapter extends FragmentPagerAdapter {
        public InfoFragmentAdapter(FragmentManager childFragmentManager) {
            // With this behavior only the page being shown is resumed, so a page's onResume runs
            // when it becomes current.
            super (childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0 :
                    return new InfoMain();
                case 1 :
                    return new InfoImpressum();
            }
            return null;
        }

    }
}

/*
 * Hosts the nine travel screens in one non-swipeable pager, each at the position given by its
 * constant. Pages move to one another by calling setCurrentItem on the static viewPager with these
 * constants. They pass the chosen item through MyApplication's selection setters and getters
 * rather than through arguments, as MyTravelOverview does with the selected port. Only the current
 * page is resumed, so pages reread that shared selection in onResume.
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

public class MyTravel extends Fragment {
	
	/**
	 * Static so that every page can navigate; it is reassigned on each onCreateView, so it refers
	 * to the pager created last.
	 */
	public static LockableViewPager viewPager; // Main ViewPager

    /**
     * The position of each page; getItem builds its fragment there.
     */
    public static final int MYTRAVEL_OVERVIEW = 0;
    public static final int MYTRAVEL_INTRO = 1;
    public static final int MYTRAVEL_PORTDETAIL = 2;
    public static final int MYTRAVEL_TOURLISTE = 3;
    public static final int MYTRAVEL_TOURDETAIL = 4;
    public static final int MYTRAVEL_POILISTE = 5;
    public static final int MYTRAVEL_POIDETAIL = 6;
    public static final int MYTRAVEL_TRAVELGUIDECATEGORY = 7;
    public static final int MYTRAVEL_TRAVELGUIDEARTICLE = 8;

    /**
     * Must equal the number of page constants: positions 0 to 8 each map to exactly one case in
     * getItem.
     */
    private static final int int_items  = 9;

    public MyTravel() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host, null);
        viewPager = (LockableViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyTravelFragmentAdapter(getChildFragmentManager()));
        // No swiping between pages
        viewPager.setSwipeable(false);
        return view;
    }

    class MyTravelFragmentAdapter extends FragmentPagerAdapter {
        public MyTravelFragmentAdapter(FragmentManager childFragmentManager) {
            // getItem is called only the first time a position is needed; after that the fragment
            // manager reuses the stored fragment, so later visits reach its onResume rather than a
            // new instance.
            super (childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case MYTRAVEL_OVERVIEW:
                    return new MyTravelOverview();
                case MYTRAVEL_INTRO:
                    return new MyTravelIntro();
                case MYTRAVEL_PORTDETAIL:
                    return new MyTravelPortDetail();
                case MYTRAVEL_TOURLISTE:
                    return new MyTravelTourListe();
                case MYTRAVEL_TOURDETAIL:
                    return new MyTravelTourDetail();
                case MYTRAVEL_POILISTE:
                    return new MyTravelPoiListe();
                case MYTRAVEL_POIDETAIL:
                    return new MyTravelPoiDetail();
                case MYTRAVEL_TRAVELGUIDECATEGORY:
                    return new TravelGudeCategory();
                case MYTRAVEL_TRAVELGUIDEARTICLE:
                    return new TravelGudeArticle();
            }
            return null;
        }
    }
}

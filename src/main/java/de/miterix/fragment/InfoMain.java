/*
 * Inflates the info page layout and reaches the Impressum page through Info's static viewPager,
 * which must already be set when the row is tapped; false skips the scroll animation.
 */
package de.miterix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.miterix.R;

/**
 * First Info page; its Impressum row opens Info's page 1.
 */
public class InfoMain extends Fragment {

    /**
     * Empty public constructor, which fragments need so that the system can recreate them.
     */
    public InfoMain() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_main, container, false);
        view.findViewById(R.id.impressum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Info.viewPager.setCurrentItem(1, false);
            }
        });
        return view;
    }
}

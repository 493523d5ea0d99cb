/*
 * Shows the imprint page of the info pager: a bundled HTML asset in a WebView, and a close control
 * that returns the pager to the first page without animation.
 */
package de.miterix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import de.miterix.R;

public class InfoImpressum extends Fragment {

    public InfoImpressum() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_info_impressum, container, false);
        LinearLayout back = (LinearLayout) view.findViewById(R.id.layoutClose);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is InfoMain in Info's adapter; false switches without the scroll
                // animation.
                Info.viewPager.setCurrentItem(0, false);
            }
        });
        WebView text_view = (WebView) view.findViewById(R.id.text_impressum);
        text_view.loadUrl("file:///android_asset/impressum.html");
        return view;
    }

}

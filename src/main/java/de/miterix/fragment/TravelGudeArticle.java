/*
 * Shows the articles of the travel-guide category held in MyApplication as the selected bean, with
 * its HTML title on top and the subtitle hidden. For the "fooddrink" subtype, the list is the
 * category's own articles followed by a heading row and then the articles of the specialities bean
 * that the category screen stored. Every other subtype shows its article list directly.
 * onCreateView builds the views and the list, and onResume rebuilds the title and list through the
 * stored view so that a category chosen later is shown.
 */
package de.miterix.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.adapter.TravelGudeArticleAdapter;
import de.miterix.data.TravelGudeArticleBean;

import java.util.ArrayList;
import java.util.List;

public class TravelGudeArticle extends Fragment {

    private TextView titel;

    private ListView travelGuideList;
    private List<TravelGudeArticleBean> travelGudeArticleList = null;
    private TravelGudeArticleAdapter adapter;
    /**
     * Kept from onCreateView so onResume can reach the title view; onResume assumes it is already
     * set.
     */
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_travel_gude, container, false);


        // get back to previous fragment
        LinearLayout close = (LinearLayout) view.findViewById(R.id.layoutClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Either subtype returns to the POI list; every other subtype returns to the
                // category list.
                if (MyApplication.getSelectedTravelGudeBean().getSubtype().equals("fooddrink") || MyApplication.getSelectedTravelGudeBean().getSubtype().equals("shopping")) {
                    MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POILISTE, false);
                } else {
                    MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TRAVELGUIDECATEGORY, false);
                }


            }
        });

        // set titel
        titel = (TextView) view.findViewById(R.id.t_titel);
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        if (MyApplication.getSelectedTravelGudeBean() != null) {
            String text = MyApplication.getSelectedTravelGudeBean().getTitle();
            titel.setText(Html.fromHtml(text));
        }


        // hide sub titel
        TextView subTitel = (TextView) view.findViewById(R.id.t_subtitel);
        // The layout is shared with the category screen, and this screen does not use its
        // subtitle.
        subTitel.setVisibility(View.GONE);



        // set list
        travelGuideList = (ListView) view.findViewById(R.id.listArticles);

        if (MyApplication.getSelectedTravelGudeBean() != null) {


            if ( !MyApplication.getSelectedTravelGudeBean().getSubtype().equals("fooddrink")) {

                travelGudeArticleList = MyApplication.getSelectedTravelGudeBean().getTravelInfoArticles();
            } else {
                // Copies into a new list so that appending the specialities leaves the selected
                // bean's own article list unchanged.
                List<TravelGudeArticleBean> articles = new ArrayList<TravelGudeArticleBean>();


                for (int i = 0; i < MyApplication.getSelectedTravelGudeBean().getTravelInfoArticles().size(); i++) {
                    articles.add(MyApplication.getSelectedTravelGudeBean().getTravelInfoArticles().get(i));
                }

                List<TravelGudeArticleBean> specialities = new ArrayList<TravelGudeArticleBean>();

                String text = "<H4>Spezialitäten</H4>";
                // A header row built from an H4 heading and an empty second value, placed between
                // the two groups. Example: 3 category articles and 2 specialities give 6 rows: the
                // 3 articles, this header, then the 2 specialities.
                specialities.add(new TravelGudeArticleBean(text,""));
                // Depends on TravelGudeCategory having stored the specialities bean before this
                // screen builds its list.
                for (int i = 0; i < MyApplication.getSpecialitiesTravelGudeBean().getTravelInfoArticles().size(); i++) {
                    specialities.add(MyApplication.getSpecialitiesTravelGudeBean().getTravelInfoArticles().get(i));
                }

                articles.addAll(specialities);
                travelGudeArticleList = articles;

            }



            adapter = new TravelGudeArticleAdapter(getContext(), travelGudeArticleList);
            travelGuideList.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // set titel
        titel = (TextView) view.findViewById(R.id.t_titel);
        if (MyApplication.getSelectedTravelGudeBean() != null) {
            String text = MyApplication.getSelectedTravelGudeBean().getTitle();
            titel.setText(Html.fromHtml(text));
        }

        // set list
        if (MyApplication.getSelectedTravelGudeBean() != null) {


            // Same list building as in onCreateView; a fresh adapter replaces the old one on every
            // resume.
            if ( !MyApplication.getSelectedTravelGudeBean().getSubtype().equals("fooddrink")) {

                travelGudeArticleList = MyApplication.getSelectedTravelGudeBean().getTravelInfoArticles();
            } else {
                List<TravelGudeArticleBean> articles = new ArrayList<TravelGudeArticleBean>();

                for (int i = 0; i < MyApplication.getSelectedTravelGudeBean().getTravelInfoArticles().size(); i++) {
                    articles.add(MyApplication.getSelectedTravelGudeBean().getTravelInfoArticles().get(i));
                }

                List<TravelGudeArticleBean> specialities = new ArrayList<TravelGudeArticleBean>();

                String text = "<H4>Spezialitäten</H4>";
                specialities.add(new TravelGudeArticleBean(text,""));
                for (int i = 0; i < MyApplication.getSpecialitiesTravelGudeBean().getTravelInfoArticles().size(); i++) {
                    specialities.add(MyApplication.getSpecialitiesTravelGudeBean().getTravelInfoArticles().get(i));
                }

                articles.addAll(specialities);
                travelGudeArticleList = articles;

            }



            adapter = new TravelGudeArticleAdapter(getContext(), travelGudeArticleList);
            travelGuideList.setAdapter(adapter);
        }


    }


}

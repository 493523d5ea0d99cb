package de.miterix.data;

import java.util.List;

/**
 * One travel guide category of a destination (its subtype, e.g. "timeline" or "fooddrink") with
 * its articles.
 */
public class TravelGudeBean {
	private String title;
	private String subtype;
	private List<TravelGudeArticleBean> travelInfoArticles;

	public String getTitle() {
		return title;
	}

	public String getSubtype() {
		return subtype;
	}

	public List<TravelGudeArticleBean> getTravelInfoArticles() {
		return travelInfoArticles;
	}
}

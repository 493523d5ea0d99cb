/*
 * Plain holder for an article's text, teaser and headline. Unlike the other beans it is not
 * Serializable.
 */
package de.miterix.data;

public class TravelGudeArticleBean {

    private String text;
    private String teaser;
    private String headline;

    public TravelGudeArticleBean(String text, String teaser, String headline) {
        this.text = text;
        this.teaser = teaser;
        this.headline = headline;
    }

    /**
     * The headline defaults to an empty string rather than null.
     */
    public TravelGudeArticleBean(String text, String teaser) {
        this.text = text;
        this.teaser = teaser;
        this.headline = "";
    }

    /**
     * The teaser and headline both default to empty strings rather than null.
     */
    public TravelGudeArticleBean(String text) {
        this.text = text;
        this.teaser = "";
        this.headline = "";
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }
}

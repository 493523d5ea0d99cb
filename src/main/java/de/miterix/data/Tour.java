package de.miterix.data;

/**
 * A shore excursion of a port; price and duration are kept as the text the travel data gives.
 */
public class Tour {
	private String name;
	private String image_url;
	private String duration;
	private String description;
	private String price;

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getDuration() {
		return duration;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}
}

package de.miterix.data;

/**
 * An image of a POI, stored in the travel's folder under file_name.
 */
public class Medias {
	private String file_name;

	public String getFile_name() {
		return file_name;
	}
}

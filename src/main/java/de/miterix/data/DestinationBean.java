/*
 * Serializable bean of string fields for one destination. Every field starts as null and is only
 * changed through its setter. The download list adapter reads the headline, the ship name and the
 * code to fill its rows.
 */
package de.miterix.data;

import java.io.Serializable;

public class DestinationBean implements Serializable {
	private String code;
	private String premium;
	private String did;
	private String headline;
	private String tgurl;
	private String contentcode;
	private String ship_name;

	public String getContentcode() {
		return contentcode;
	}
	public void setContentcode(String contentcode) {
		this.contentcode = contentcode;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getHeadline() {
		return headline;
	}
	public void setHeadline(String headline) {
		this.headline = headline;
	}
	public String getTgurl() {
		return tgurl;
	}
	public void setTgurl(String tgurl) {
		this.tgurl = tgurl;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPremium() {
		return premium;
	}
	public void setPremium(String premium) {
		this.premium = premium;
	}
	/**
	 * The download list shows the code only when this value is not the empty string.
	 */
	public String getShip_name() {
		return ship_name;
	}
	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}
}

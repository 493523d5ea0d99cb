package de.miterix.data;

import java.util.List;

/**
 * A travel as read from its order.json: order, ship and the ports in route order.
 */
public class TravelBean {
	private String order_name;
	private String order_code;
	private String ship_name;
	private String ship_description;
	private List<Port> ports;

	public String getOrder_name() {
		return order_name;
	}

	public String getOrder_code() {
		return order_code;
	}

	public String getShip_name() {
		return ship_name;
	}

	public String getShip_description() {
		return ship_description;
	}

	public List<Port> getPorts() {
		return ports;
	}
}

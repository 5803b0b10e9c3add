package com.fennovik.common.protocol.ping;

import com.fennovik.common.protocol.AProtocol;

/**
 * Station ping: a site tells its address, weight, load, carrier and the server types it serves.
 */
public class StationPingProtocol extends AProtocol {
	public String resp_station_ip;
	public String resp_station_port;
	public String resp_station_name;
	public String resp_station_weight;
	public String resp_station_load;
	public String resp_station_carrieroperator;
	public String resp_curr_ip_operator;
	public String[] resp_station_moduleList;

	public StationPingProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/system/station/ping/";
	}
}

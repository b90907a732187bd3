/* Stand-in for the Baidu location BDLocation class: one location fix (made by the LocationClient stand-in). */
package com.baidu.location;

/**
 * Unlike Baidu's own class, which has public setters, a fix here is built and filled only inside
 * this package.
 */
public class BDLocation {

	private double latitude;

	private double longitude;

	private float direction;

	private int satelliteNumber;

	private String province;

	private String city;

	private String district;

	private String addrStr;

	BDLocation(double latitude, double longitude, float direction, int satelliteNumber) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.direction = direction;
		this.satelliteNumber = satelliteNumber;
	}

	/** 地址信息 */
	void setAddress(String province, String city, String district, String addrStr) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getDirection() {
		return direction;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}

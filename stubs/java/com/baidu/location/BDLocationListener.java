/* Stand-in for the Baidu location BDLocationListener interface: receives the fixes a LocationClient reports. */
package com.baidu.location;

public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);
}

/* Stand-in for the ShareSDK PlatformDb class: what a platform keeps of the authorised user (id, name, icon).
 * One per platform name, so every Platform object of that name reads the same user. */
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;

	private String userName;

	private String userIcon;

	PlatformDb() {
	}

	/** 授权后写入用户资料 */
	void putUser(String userId, String userName, String userIcon) {
		// Kept in memory only, whereas ShareSDK stores it on the device.
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}

	/** 未授权时为 null */
	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}

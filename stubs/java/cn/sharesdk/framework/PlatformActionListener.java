/* Stand-in for the ShareSDK PlatformActionListener interface: the callbacks a Platform reports an authorisation or a share to. */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	public void onComplete(Platform platform, int action, HashMap<String, Object> res);

	public void onError(Platform platform, int action, Throwable t);

	public void onCancel(Platform platform, int action);
}

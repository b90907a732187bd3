/* Stand-in for the QQ SDK IUiListener interface: the callbacks a QQ share reports to. */
package com.tencent.tauth;

public interface IUiListener {

	public void onComplete(Object response);

	public void onError(UiError e);

	public void onCancel();
}

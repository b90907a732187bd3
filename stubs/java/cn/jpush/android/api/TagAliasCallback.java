/* Stand-in for the JPush TagAliasCallback interface: the answer to JPushInterface.setAliasAndTags (code 0 is success). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	public void gotResult(int code, String alias, Set<String> tags);
}

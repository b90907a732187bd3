/*
 * Fixed external-storage location for the downloaded update APK; the path is computed once, when
 * the class is first loaded.
 */
package com.elmedex.community.base;

import android.os.Environment;

public class BaseContentUpdateVersionUrl {

	// 社区
	public final static String updateUrl = Environment
			.getExternalStorageDirectory()
			+ "/Android/data/com.elmedex.community.activity/files/community/Community.apk";
	
}

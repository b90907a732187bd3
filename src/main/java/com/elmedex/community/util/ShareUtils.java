/*
 * Opens ShareSDK's one-key share dialog, filled with the given title, links, text, image and site
 * details. The SDK is initialised again on every call before the dialog is built. The QQ-named
 * arguments feed the comment and site URL fields.
 */
package com.elmedex.community.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {
	
	/**
	 * An instance method that uses no fields, so any ShareUtils object behaves the same.
	 */
	public void setShareSDK(Context context,String title,String titleUrl,String commentText,String imagePath,String url,String QQcommentText,String siteName,String QQShareWebUrl){
		// 初始化SDK
        ShareSDK.initSDK(context);
 
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 

    	 // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleUrl);
        // text是分享文本
        oks.setText(commentText);
        // 图片的网络地址
        oks.setImageUrl(imagePath);
        // 分享链接
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment(QQcommentText);
        // site是分享此内容的网站名称
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(QQShareWebUrl);
        // 启动分享GUI
        oks.show(context);
	}
}

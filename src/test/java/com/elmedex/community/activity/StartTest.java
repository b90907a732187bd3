package com.elmedex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.app.mApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class StartTest extends ServerCase {

	@Test
	public void laterRunGoesToMainWithHomeData() {
		mApplication.getInstance().getBaseSharePreference().saveIsShowWelcome("2");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> !StubServer.requests("/app/version/getNewVersion.action").isEmpty());
		advance(2000);
		MainActivity main = next(splash, MainActivity.class);
		advance(500);
		waitUntil(() -> !StubServer.requests("/app/product/getGoodsList.action").isEmpty());
		advance(500);
	}
}

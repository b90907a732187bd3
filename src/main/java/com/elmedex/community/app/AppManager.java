/*
 * Keeps a process-wide stack of activities that callers register, so one screen, all screens of a
 * class, or every screen can be finished from elsewhere. The stack is created together with the
 * singleton, so getAppManager must run before any other method.
 */
package com.elmedex.community.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import android.app.Activity;

/**
 * 
 * 类名称：AppManager   
 * 类描述：界面栈管理，用于关闭指定界面或全部界面
 */
public class AppManager {

	/**
	 * A registered activity stays referenced here until finishActivity or finishAllActivity
	 * removes it.
	 */
	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			synchronized (AppManager.class) {
				if (instance == null) {
					instance = new AppManager();
					activityStack = new Stack<Activity>();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy, because finishActivity removes entries from the stack during the
		// loop.
		List<Activity> list = new ArrayList<Activity>(activityStack);
		for (Activity activity : list) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		List<Activity> list = new ArrayList<Activity>(activityStack);
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}

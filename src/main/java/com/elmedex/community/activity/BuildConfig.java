package com.elmedex.community.activity;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}

package com.dorrodor.hotpotchallenge.activities;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

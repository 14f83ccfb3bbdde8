package com.pritezo.software.p2psearcher;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

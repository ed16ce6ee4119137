package com.belnofen.livefood2;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}

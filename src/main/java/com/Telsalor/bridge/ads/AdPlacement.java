package com.Telsalor.bridge.ads;

/**
 * Where on a screen an ad is shown.
 */
public enum AdPlacement
{
	CONTENT
}

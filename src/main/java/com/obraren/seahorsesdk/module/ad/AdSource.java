/*
 * Abstract ad source describing one ad across networks; adType is a bit set tested by the is
 * methods, and subclasses implement showing, readiness, identifiers and revenue.
 */
package com.obraren.seahorsesdk.module.ad;

import android.view.ViewGroup;

/**
 * 统一广告来源，类型定义
 */
public abstract class AdSource {
	/**
	 * Bit flags: 2 banner, 4 interstitial, 8 native, 0x20 reward video; several can be set, e.g. 6
	 * makes both isBanner and isInterstitial true.
	 */
	protected int adType;

	/** 插屏广告 */
	public boolean isInterstitial() {
		return (adType & 4) != 0;
	}

	/** Banner */
	public boolean isBanner() {
		return (adType & 2) != 0;
	}

	/** Native */
	public boolean isNative() {
		return (adType & 8) != 0;
	}

	/** 激励视频 */
	public boolean isRewardVideo() {
		return (adType & 0x20) != 0;
	}

	public int getType() {
		return adType;
	}

	public abstract boolean isReady();

	/** 显示广告 */
	public abstract void showAd();

	public abstract void showNativeAd(ViewGroup viewGroup,ViewGroup.LayoutParams layoutParams,boolean needCloseBtn);

	public abstract void setScenes(String scenes);

		/** 广告SDK中的广告id */
	public abstract String getAdUnit();

	public abstract String getAdSourceId();

	/** 广告平台 */
	public abstract String getNetworkName();

	public abstract void destroy();

	public abstract String getPlacement();

	public abstract String getAdFormat();

	public abstract String getSessionId();

	public abstract double getAdRevenue();

}

/*
 * Process-wide singleton holding mutable presenter state: the custom view type, a temporary
 * avatar, the location, an MMS image description and a weather list key. The fields are plain and
 * unsynchronized. Only the MMS description setter does extra work, forwarding its value to
 * MessagePush.
 */
package cn.selnorex.presenter;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.presenter.mode.LocationInfo;

public enum PPublicVar {

	INSTANCE;

	/**
	 * Static and mutable, and getCustomType does not fall back to it, so getCustomType returns
	 * null until setCustomType is called.
	 */
	public static String defaultCustomType = "ALLVIEW";
	private String customType;
	private String tempAvatar;
	private LocationInfo locationInfo;

	private String mmsImageDesc;//mms图片的描述
	/**
	 * 读取的相同城市的key
	 */
	private String weatherListKey;

	public String getWeatherListKey() {
		return weatherListKey;
	}

	public void setWeatherListKey(String weatherListKey) {
		this.weatherListKey = weatherListKey;
	}

	public String getMMSImageDesc() {
		return mmsImageDesc;
	}

	public void setMMSImageDesc(String mmsImageDesc) {
		this.mmsImageDesc = mmsImageDesc;
		// Keeps MessagePush in step with this holder, so both report the same description.
		MessagePush.INSTANCE.setMMSImageDesc(mmsImageDesc);
	}

	public String getCustomType() {
		return customType;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public String getTempAvatar() {
		return tempAvatar;
	}

	public void setTempAvatar(String tempAvatar) {
		this.tempAvatar = tempAvatar;
	}

	public LocationInfo getLocationInfo() {
		// With no location set, each call returns a new 0,0 LocationInfo that is not stored, so
		// callers never get null but changes made to it are lost.
		if (this.locationInfo == null)
		{
			LocationInfo locationInfo = new LocationInfo(0.0, 0.0);
			return locationInfo;
		}
		return this.locationInfo;
	}

	public void setLocationInfo(LocationInfo mlocationInfo) {
		this.locationInfo = mlocationInfo;
	}


}

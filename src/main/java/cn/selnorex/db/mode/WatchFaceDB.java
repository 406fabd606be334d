/*
 * ORM-backed record of a watch face, linking a unique face id to its download URL, display name
 * and local file path. Equality depends only on the face id and URL, so two records pointing at
 * the same face and address compare equal even if their name, path or ids differ.
 */
package cn.selnorex.db.mode;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class WatchFaceDB extends LitePalSupport {
	private int     id;
	private int     appId;
	@Column(unique = true)
	private int     watchFaceId;
	private String  watchFaceUrl;
	private String  watchFaceName;
	private String  localPath;

	public WatchFaceDB() {

	}

	/**
	 * Takes id explicitly, unlike the other fields, which describe the face itself.
	 */
	public WatchFaceDB(int id, int appId, int watchFaceId, String watchFaceUrl, String watchFaceName, String localPath) {
		this.id = id;
		this.appId = appId;
		this.watchFaceId = watchFaceId;
		this.watchFaceUrl = watchFaceUrl;
		this.watchFaceName = watchFaceName;
		this.localPath = localPath;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getWatchFaceUrl() {
		return watchFaceUrl;
	}

	public void setWatchFaceUrl(String watchFaceUrl) {
		this.watchFaceUrl = watchFaceUrl;
	}

	public String getWatchFaceName() {
		return watchFaceName;
	}

	public void setWatchFaceName(String watchFaceName) {
		this.watchFaceName = watchFaceName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getWatchFaceId() {
		return watchFaceId;
	}

	public void setWatchFaceId(int watchFaceId) {
		this.watchFaceId = watchFaceId;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof check also returns false for null before the cast is reached.
		if (!(obj instanceof WatchFaceDB)) {
			return false;
		}
		WatchFaceDB db = (WatchFaceDB) obj;
		// Compares only watchFaceId and watchFaceUrl. For example, face 5 at the same URL with
		// different localPath values counts as equal, while a null URL matches only another null
		// URL.
		return (watchFaceId == db.watchFaceId)
				&& (watchFaceUrl != null ? watchFaceUrl.equals(db.watchFaceUrl) : db.watchFaceUrl == null);

	}

	@Override
	public String toString() {
		// Prints all six fields, including those that equals ignores.
		return "WatchFaceDB{" +
				"id=" + id +
				", appId=" + appId +
				", watchFaceId=" + watchFaceId +
				", watchFaceUrl='" + watchFaceUrl + '\'' +
				", watchFaceName='" + watchFaceName + '\'' +
				", localPath='" + localPath + '\'' +
				'}';
	}

}

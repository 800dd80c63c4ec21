/*
 * Holds one site's parent id, name, URL and image name. The adapter shows the name in a grid and
 * sends the URL in its click message.
 */
package com.valleren.pifawang.data;

/**
 * 网址信息，对应 UrlContent 表和 favor_sites 表
 */
public class SitesInfo {
	private int parentID;
	private String name;
	private String url;
	private String imageName;

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}

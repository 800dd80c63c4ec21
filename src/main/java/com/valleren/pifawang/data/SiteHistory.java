/*
 * Holds one browsing-history entry as a name and URL pair.
 */
package com.valleren.pifawang.data;

/**
 * 浏览历史，对应 broswer_history 表
 */
public class SiteHistory {
	private String name;
	private String url;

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
}

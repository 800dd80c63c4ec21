/*
 * Holds a category's id and display name; the adapter uses the id to load its sites.
 */
package com.valleren.pifawang.data;

/**
 * 网址分类，对应 UrlCategory 表
 */
public class SitesCategory {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

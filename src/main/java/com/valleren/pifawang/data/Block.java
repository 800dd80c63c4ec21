/*
 * Holds one home-page block's number, name, link type, dir, URL, icon, status and last modify
 * time, filled through setters. Status and last modify time can be set, but this class has no
 * getters for them, so nothing can read them back through it.
 */
package com.valleren.pifawang.data;

/**
 * 首页区块，对应 configuration.xml 的 Block 和本地的 Block 表
 */
public class Block {
	private int ID;
	private int blockNo;
	private String name;
	private int linkType;
	private int dir;
	private String url;
	private String icon;
	private int status;
	private String lastModifyTime;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getBlockNo() {
		return blockNo;
	}

	public void setBlockNo(int blockNo) {
		this.blockNo = blockNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
}

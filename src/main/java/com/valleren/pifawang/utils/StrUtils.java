package com.valleren.pifawang.utils;

/**
 * 字符串工具类
 */
public class StrUtils {
	/**
	 * 截取超出部分并添加省略符，即 .. 
	 * @param str
	 * @param strLen
	 * @return
	 */
	public String subStr(String str, int strLen){
		String tmp = "";
		int len = str.length();
		if(len>strLen){
			tmp = str.substring(0, strLen-1);
			tmp +="..";
		}else{
			tmp = str;
		}
		return tmp;
	}
}

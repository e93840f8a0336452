/*
 * Shared constants: a static map from answer option numbers "1" to "8" to the letters "A" to "H",
 * filled once at class load, and the site address.
 */
package com.daltelor.wrggk.data;

import java.util.HashMap;

public class JMProperties {
	public static final HashMap<String, String> answerTagMap = new HashMap<>();

	static {
		answerTagMap.put("1","A");
		answerTagMap.put("2","B");
		answerTagMap.put("3","C");
		answerTagMap.put("4","D");
		answerTagMap.put("5","E");
		answerTagMap.put("6","F");
		answerTagMap.put("7","G");
		answerTagMap.put("8","H");
	}
	
    //站点地址
    public static final String JM_WEBSITE = "http://www.site.example/";
}

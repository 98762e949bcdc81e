/*
 * Replaceable singleton whose createStartPrompt fills a text type's prompt template.
 */
package org.daltenia.ccaddons.pbc.guidedtext.util;

import java.util.Map;

public class GuidedTextUtils {
	
	static GuidedTextUtils s_instance = new GuidedTextUtils();
	
	public static GuidedTextUtils instance() {
		return s_instance;
	}
	
	public static void initialize(GuidedTextUtils instance) {
		s_instance = instance;
	}
	
	/**
	 * Each ${key} becomes its map value: "Visit ${city}" with city=Rome gives "Visit Rome".
	 * Placeholders without a map entry stay as they are.
	 */
	public String createStartPrompt(GuidedTextType textType, Map<String, String> parameterValues) {
		String result = textType.getStartPrompt();
		for (String key : parameterValues.keySet()) {
			String value = parameterValues.get(key);
			result = result.replace("${"+key+"}", value);
		}
		return result;
	}

}

/*
 * Replacement for the Alipay sample's result parser, written from the app's calls: reads the
 * status out of a pay result string such as resultStatus={9000};memo={...};result={...}.
 */
package com.external.alipay;

public class Result {
	public String resultStatus = "";

	public Result(String rawResult) {
		String key = "resultStatus={";
		int start = rawResult == null ? -1 : rawResult.indexOf(key);
		if (start >= 0) {
			int end = rawResult.indexOf('}', start);
			if (end > 0) {
				resultStatus = rawResult.substring(start + key.length(), end);
			}
		}
	}
}

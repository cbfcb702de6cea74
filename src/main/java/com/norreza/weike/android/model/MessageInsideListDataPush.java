/*
 * Lazily creates one shared message object and then returns it each time; the private constructor
 * leaves getmInstance as the only way to get one.
 */
package com.norreza.weike.android.model;

public class MessageInsideListDataPush extends MessageInsideListData {

	private static MessageInsideListDataPush mInstance;
	private MessageInsideListDataPush(){}
	public static MessageInsideListDataPush getmInstance(){
		if (mInstance == null) {
			mInstance = new MessageInsideListDataPush();
		}
		return mInstance;
	}
}

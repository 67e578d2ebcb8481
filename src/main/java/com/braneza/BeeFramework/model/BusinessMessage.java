/*
 * Holds one message's state as an int, 0 until set.
 */
package com.braneza.BeeFramework.model;

public class BusinessMessage {
	public int messageState;
}

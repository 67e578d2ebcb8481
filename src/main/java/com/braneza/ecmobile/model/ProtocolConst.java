package com.braneza.ecmobile.model;

public class ProtocolConst {
	/**
	 * The folder the avatar pictures are written to before upload; the Application sets it in its
	 * cache directory.
	 */
	public static String FILEPATH;
}

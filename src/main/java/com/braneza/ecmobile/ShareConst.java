/*
 * Shared constants: a comma-separated scope of permissions and integer codes for WeChat payment
 * results and a specification value.
 */
package com.braneza.ecmobile;

public class ShareConst
{	
	public static final String SCOPE =
			"email,"
					+ "direct_messages_read,"
					+ "direct_messages_write,"
					+ "friendships_groups_read,"
					+ "friendships_groups_write,"
					+ "statuses_to_me_read,"
					+ "follow_app_official_microblog";
	
	/**
	 * These are distinct small integers, so code can tell the cases apart by value.
	 */
	public static final int WEIXIN_PAY = 4;
	public static final int WEIXIN_PAY_ERROR = 6;
	public static final int SPECIFICATION_VALUE = 5;
}

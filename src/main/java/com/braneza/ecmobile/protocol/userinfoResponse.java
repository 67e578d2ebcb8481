package com.braneza.ecmobile.protocol;

/**
 * The reply to /userinfo/updateInfo: its status, read as every other reply's.
 */
public class userinfoResponse extends BaseResponse {
}

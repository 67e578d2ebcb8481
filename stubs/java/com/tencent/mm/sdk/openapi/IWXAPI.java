/*
 * Stand-in for the WeChat SDK's API handle (WeChat sign-in can't be had here).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}

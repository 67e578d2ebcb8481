/*
 * Stand-in for the ad SDK's bean for an in-app message (an outside service that can't be had here).
 */
package com.lantavex.sdk.beans;

public class TdMessageBean {
}

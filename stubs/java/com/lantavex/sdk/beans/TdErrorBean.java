/*
 * Stand-in for the ad SDK's bean for an error that the SDK reports (an outside service that can't be had here).
 */
package com.lantavex.sdk.beans;

public class TdErrorBean {
}

/*
 * Stand-in for the ad SDK's bean for a reward that a landing page unlocks (an outside service that can't be had here).
 */
package com.lantavex.sdk.beans;

public class TdRewardBean {
}

/*
 * Stand-in for Umeng's update listener type (an outside service that can't be had here).
 */
package com.umeng.update;

public interface UmengUpdateListener {
}

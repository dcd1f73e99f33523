package com.ta.buddypass.bean;

/**
 * Reply of the app version check. No field of it is read.
 */
public class AppVersionBean {
}

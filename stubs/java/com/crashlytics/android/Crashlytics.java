// Stand-in for the Crashlytics kit (crash reporting, not served): only constructed and handed to Fabric.with, so it holds nothing.
package com.crashlytics.android;

public class Crashlytics {
}

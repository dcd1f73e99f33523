/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.ta.buddypass.utility;

public class AppLocationUpdates {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.ta.buddypass.utility;

public class InitCallback {
}

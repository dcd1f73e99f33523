/*
 * Formats timestamps as relative phrases such as "5 minutes ago", and distances as "N unit away".
 * The three SimpleDateFormat instances are static and shared; each constructor call replaces them,
 * and getInstanse creates one instance lazily on first use. The relative methods take diff as now
 * minus the event time in milliseconds and pick a phrase by thresholds. A future time gives a
 * negative diff and falls into the first branch.
 */
package com.ta.buddypass.utility;

import android.support.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = SECOND_MILLIS * 60;
	private static final int HOUR_MILLIS = MINUTE_MILLIS * 60;

	private static TimeUtils instanse;
	private static SimpleDateFormat simpleDateFormat;
	private static SimpleDateFormat timeFomrat;
	private static SimpleDateFormat moreThenTwoDays;

	public TimeUtils() {
		// With no explicit zone or locale, these formats use the device defaults.
		// getVariableTime(String) switches simpleDateFormat to UTC, and that change stays in
		// effect for later getTimeFormatted calls.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timeFomrat = new SimpleDateFormat("hh:mm aa");
		moreThenTwoDays = new SimpleDateFormat("MMM dd");
	}

	public static TimeUtils getInstanse() {
		if (instanse == null) {
			instanse = new TimeUtils();
		}
		return instanse;
	}

	public String getTimeFormatted(long time) {
		String timeStr = "";
		try {
			timeStr = simpleDateFormat.format(new Date(time));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * Takes seconds since the epoch. Values below 0 give "", and other values are multiplied by
	 * 1000 before being compared with the current time.
	 */
	public String getVariableTime(long dateInSeconds) {
		String stringDate = "";
		if (dateInSeconds > -1) {
			long time = dateInSeconds * SECOND_MILLIS;
			long now = System.currentTimeMillis();
			long diff = now - time;
			stringDate = getStringDate(time, diff);
		}
		return stringDate;
	}

	public String getProfileVariableTime(long dateInSeconds) {
		String stringDate = "";
		if (dateInSeconds > -1) {
			long time = dateInSeconds * SECOND_MILLIS;
			long now = System.currentTimeMillis();
			long diff = now - time;
			stringDate = getProfileStringDate(time, diff);
		}
		return stringDate;
	}


	public String getVariableTime(String date) {
		String stringDate = null;
		try {
			SimpleDateFormat dfutc = simpleDateFormat;
			dfutc.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date d = dfutc.parse(date);
			long time = d.getTime();
			long now = System.currentTimeMillis();
			long diff = now - time;
			stringDate = getStringDate(time, diff);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return stringDate;
	}

	@NonNull
	private String getProfileStringDate(long time, long diff) {
		String stringDate;
		if (diff < MINUTE_MILLIS) {
			stringDate = "just now";
		}
		else if (diff < 2 * MINUTE_MILLIS) {
			stringDate = "a minute ago";
		}
		else if (diff < 60 * MINUTE_MILLIS) {
			stringDate = diff / MINUTE_MILLIS + " minutes ago";
		}
		else if (diff < 24 * HOUR_MILLIS) {
			stringDate = "today at " + timeFomrat.format(new Date(time));
		}
		else {
			// Integer division truncates: 47 hours gives 1 and "1 day ago", 7 days gives "7 days
			// ago", and 8 days gives "more than 7 days ago".
			int daysAgo = (int) (diff / (24 * HOUR_MILLIS));
			stringDate = (daysAgo > 7 ? "more than 7 days ago" : (daysAgo < 2 ? "1 day ago" : +daysAgo
			    + " days ago"));
		}
		return stringDate;
	}

	@NonNull
	private String getStringDate(long time, long diff) {
		// Hours also truncate, so 90 minutes gives "1 hours ago". From 24 to 48 hours the result
		// is "yesterday, at" plus the clock time; older times give the month, day and time.
		return diff < MINUTE_MILLIS ? "just now" :
		    diff < 2 * MINUTE_MILLIS ? "a minute ago" :
		        diff < 60 * MINUTE_MILLIS ? diff / MINUTE_MILLIS + " minutes ago" :
		            diff < 24 * HOUR_MILLIS ? diff / HOUR_MILLIS + " hours ago" :
		                diff < 48 * HOUR_MILLIS ? "yesterday, at " + timeFomrat.format(new Date(time)) :
		                    moreThenTwoDays.format(new Date(time)) + " at " + timeFomrat.format(new
		                        Date(time));
	}

	/**
	 * A value that fails to parse leaves dis at 0, which prints as "0.0 unit away".
	 */
	public String getFormatterDistance(String distance, String unitType) {
		String tempdistance;
		double dis = 0;
		try {
			dis = Double.parseDouble(distance);
			// When the unit matches the default unit, the value is divided by 1.6. For example, 16
			// becomes 10, which is not over 10 and prints "10.0", while 17.6 becomes 11 and prints
			// "11".
			if (ConstantsBuddypass.DEFAULT_DISTANCE_UNIT.equalsIgnoreCase(unitType)) {
				dis = dis / 1.6;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (dis > 10) {
			tempdistance = new DecimalFormat("#0").format(dis);
		}
		else {
			tempdistance = new DecimalFormat("#0.0").format(dis);
		}
		return String.format("%1$s %2$s away", tempdistance, unitType);
	}


	public String getFormatterDistance(double dis, String unitType) {
		String tempdistance;
		// Applies the same conversion and rounding as the string overload, without the parsing
		// step.
		if (ConstantsBuddypass.DEFAULT_DISTANCE_UNIT.equalsIgnoreCase(unitType)) {
			dis = dis / 1.6;
		}
		if (dis > 10) {
			tempdistance = new DecimalFormat("#0").format(dis);
		}
		else {
			tempdistance = new DecimalFormat("#0.0").format(dis);
		}
		return String.format("%1$s %2$s away", tempdistance, unitType);
	}


	public String getRelatedTimeString(String dateString) {

		String relativeTime = null;

		try {
			Calendar calendarCurrent = Calendar.getInstance();
			Calendar calendarCreated = Calendar.getInstance();
			// A fresh formatter parses the string as UTC, so the shared formatters are left
			// untouched.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date2 = sdf.parse(dateString);
			calendarCreated.setTime(date2);
			long totalTime_millis = (calendarCurrent.getTimeInMillis() - calendarCreated
			    .getTimeInMillis());
			long totalTime_sec = totalTime_millis / SECOND_MILLIS;
			long totalTime_min = totalTime_sec / 60;
			long totalTime_hr = totalTime_min / 60;
			long totalTime_day = totalTime_hr / 24;

			if (totalTime_min < 60) {
				relativeTime = totalTime_min + " mins ago";
			}
			else if (calendarCurrent.get(Calendar.DAY_OF_YEAR) == calendarCreated
			    .get(Calendar.DAY_OF_YEAR))// check created in same day or not
			{
				relativeTime = totalTime_hr + " hours ago";
			}
			else if (totalTime_day <= 1) {
				relativeTime = "1 day ago";
			}
			else if (totalTime_day == 2) {
				relativeTime = "2 days ago";
			}
			else {
				relativeTime = UtilsBuddypass.getRelativeDate(UtilsBuddypass.getPostDateInLocal(dateString));

			}
		}
		catch (Exception e) {
			// A parse error is printed, and null is returned.
			e.printStackTrace();
		}
		return relativeTime;
	}
}

/*
 * Computes a day's seven solar-event times (Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha) for
 * a location and returns them as strings. The constructor fills the method table and reads the
 * calculation method and Asr shadow factor from shared preferences. getPrayerTimes then derives a
 * Julian day, stores it and the coordinates in fields, and asks computeTime (built on sunPosition)
 * for each event. Because computeTime reads julianDay and latitude from those fields, its results
 * are only meaningful after getPrayerTimes has set them. The raw hours then pass through the
 * Maghrib/Isha minute rules, a high-latitude clamp, per-event offsets and one of the formatters.
 */
package com.example.myqiblafinder.ServiceHelper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyPrayerASTimings {

    /**
     * Julian day of the requested date at 0h, shifted by longitude; set in getPrayerTimes and used
     * by computeTime as the base for every sun position.
     */
    public double julianDay;
    /**
     * calcMethod is the methodAngles key; asrFactor is 0 or 1, and the Asr shadow used is
     * asrFactor + 1 times an object's height.
     */
    public int calcMethod = 0, asrFactor = 0;
    public final int dhuhrDelay = 0;
    public double longitude, latitude, timeZone;
    /**
     * The default 0 matches no named format, so getPrayerTimes falls through to the 24-hour
     * formatter.
     */
    public int timeFormat = 0;
    public final int methodJafari = 0;
    public final int methodKarachi = 1;
    public final int methodIsna = 2;
    public final int methodMwl = 3;
    public final int methodMakkah = 4;
    public final int methodEgypt = 5;
    public final int methodTehran = 6;
    public final int methodCustom = 7;

    public final int adjustNone = 0;
    public final int adjustHalfNight = 1;
    public final int adjustOneSeventh = 2;
    public final int adjustAngle = 3;
    /**
     * Fixed to the half-night rule, so the clamp block in getPrayerTimes runs on every call and
     * nightPortion returns 0.5.
     */
    public final int highLatitudeMethod = adjustHalfNight;

    public final int formatTwelveHour = 1;
    public final int formatTwelveHourNoSuffix = 2;
    public final int formatFloat = 3;

    public final ArrayList<String> prayerNames = new ArrayList<String>();
    /**
     * Returned by the formatters for NaN, which computeTime yields when the sun never reaches the
     * requested angle that day.
     */
    public final String emptyTime = "-----";
    public final int iterationCount = 1;
    /**
     * Minutes added to each of the seven results, in prayerNames order.
     */
    public final int[] minuteOffsets = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Per method: [0] Fajr angle, [1] is 1 when [2] means minutes after sunset for Maghrib, [2]
     * Maghrib angle or minutes, [3] is 1 when [4] means minutes after Maghrib for Isha, [4] Isha
     * angle or minutes.
     */
    public final HashMap<Integer, double[]> methodAngles;

    public MyPrayerASTimings(Context ct) {

        // This order is the order of the returned list and the index the notification code uses.
        prayerNames.add("Fajr");
        prayerNames.add("Sunrise");
        prayerNames.add("Dhuhr");
        prayerNames.add("Asr");
        prayerNames.add("Sunset");
        prayerNames.add("Maghrib");
        prayerNames.add("Isha");

        methodAngles = new HashMap<>();
        methodAngles.put(methodJafari, new double[]{
                16, 0, 4, 0, 14
        });
        methodAngles.put(methodKarachi, new double[]{
                18, 1, 0, 0, 18
        });
        methodAngles.put(methodIsna, new double[]{
                15, 1, 0, 0, 15
        });
        methodAngles.put(methodMwl, new double[]{
                18, 1, 0, 0, 17
        });
        methodAngles.put(methodMakkah, new double[]{
                18.5, 1, 0, 1, 90
        });
        methodAngles.put(methodEgypt, new double[]{
                19.5, 1, 0, 0, 17.5
        });
        methodAngles.put(methodTehran, new double[]{
                17.7, 0, 4.5, 0, 14
        });
        methodAngles.put(methodCustom, new double[]{
                18, 1, 0, 0, 17
        });

        // Preference value 0 gives asrFactor 1 (a double shadow); any other value leaves it 0.
        if (ct.getSharedPreferences("autoClickerAS", Context.MODE_PRIVATE)
                .getInt("prayerFiqaFormat", 0) == 0) asrFactor = 1;
        // Preference value 0 selects the Karachi table entry; any other value selects Makkah.
        if (ct.getSharedPreferences("autoClickerAS", Context.MODE_PRIVATE)
                .getInt("prayerSystemFormat", 0) == 0) calcMethod = 1;
        else calcMethod = 4;

    }

    public static double sinDeg(double value) {
        return Math.sin(value * Math.PI / 180);
    }

    /**
     * Wraps into [0, 24). Example: -1.5 - 24 * floor(-0.0625) = 22.5.
     */
    public static double normalizeHours(double value) {
        value -= 24.0 * Math.floor(value / 24.0);
        if (value < 0) value += 24.0;
        return value;
    }

    /**
     * Same wrap as normalizeHours, into [0, 360).
     */
    public static double normalizeDegrees(double value) {
        value -= 360.0 * Math.floor(value / 360.0);
        if (value < 0) value += 360.0;
        return value;
    }

    // Returns the sun's declination and the equation of time for the given Julian day
    public static double[] sunPosition(double dayVal) {
        // dayVal - 2451545.0 is the day count from the J2000 epoch; both values are in degrees.
        double meanAnomaly = normalizeDegrees(0.98560028 * (dayVal - 2451545.0) + 357.529);
        double meanLongitude = normalizeDegrees(0.98564736 * (dayVal - 2451545.0) + 280.459);
        double eclipticLongitude = meanLongitude + 1.915 * sinDeg(meanAnomaly) + 0.020 * sinDeg(2 * meanAnomaly);
        eclipticLongitude = normalizeDegrees(eclipticLongitude);
        // Despite the name, this is the obliquity of the ecliptic in degrees.
        double meanEclipticLongitude = 23.439 - 3.6E-7 * (dayVal - 2451545.0);
        double rightAscension = Math.atan2(sinDeg(eclipticLongitude) * Math.cos(meanEclipticLongitude * Math.PI / 180), Math.cos(eclipticLongitude * Math.PI / 180)) * 180 / Math.PI;

        // Right ascension goes from degrees to hours so it can be subtracted from the mean
        // longitude, also divided by 15.
        rightAscension = normalizeHours(rightAscension / 15);
        double declination = Math.asin(
                sinDeg(eclipticLongitude) * sinDeg(meanEclipticLongitude)
        ) * 180 / Math.PI;
        // Index 0 is declination in degrees; index 1 is the equation of time in hours, which
        // callers subtract from 12 to get solar noon.
        return new double[]{declination, meanLongitude / 15 - rightAscension};
    }

    /**
     * Returns solar noon plus the hours until the sun is angle degrees below the horizon, with the
     * sun taken at julianDay + time (time is a day fraction). Morning callers pass 180 minus the
     * angle: the sine is unchanged, but angle > 90 flips the offset to before noon. If num/den
     * falls outside [-1, 1], acos gives NaN.
     */
    public final double computeTime(double angle, double time) {
        double sunPos = sunPosition(julianDay + time)[0];
        double sunPos2 = normalizeHours(12 - sunPosition(julianDay + time)[1]);
        double decl = sunPos;
        double _time = sunPos2;

        double num = -sinDeg(angle) - sinDeg(latitude) * sinDeg(decl);
        double den = Math.cos(latitude * Math.PI / 180) * Math.cos(decl * Math.PI / 180);

        double temp = Math.acos(num / den) * 180 / Math.PI / 15;

        if (angle > 90) temp = 0 - temp;

        return _time + temp;
    }

    public final String formatTime(double time, boolean noSuffix) {
        String suffix;

        if (Double.isNaN(time)) {
            return emptyTime;
        }

        // Half a minute is added so the floored minutes round to the nearest minute.
        time = normalizeHours(time + 0.5 / 60);

        int hours = (int) Math.floor(time);
        double minutes = Math.floor((time - hours) * 60);
        suffix = (hours >= 12) ? "pm" : "am";

        // Maps 0..23 to 12, 1..11: 13.99 becomes 13.998, then hours 13, minutes 59, and (13 + 11)
        // % 12 + 1 = 1, giving "01:59 pm"; hour 0 shows as 12 am.
        hours = ((hours + 12 - 1) % 12 + 1);
        if (!noSuffix) {
            if (hours >= 0 && hours <= 9 && minutes >= 0 && minutes <= 9) {
                return "0" + hours + ":0"
                        + Math.round(minutes) + " " + suffix;
            } else if (hours >= 0 && hours <= 9) {
                return "0" + hours + ":"
                        + Math.round(minutes) + " " + suffix;
            } else if (minutes >= 0 && minutes <= 9) {
                return hours + ":0"
                        + Math.round(minutes) + " " + suffix;
            } else
                return hours + ":"
                        + Math.round(minutes) + " " + suffix;
        } else {
            if (hours >= 0 && hours <= 9 && minutes >= 0 && minutes <= 9) {
                return "0" + hours + ":0" + Math.round(minutes);
            } else if (hours >= 0 && hours <= 9) {
                return "0" + hours + ":" + Math.round(minutes);
            } else if (minutes >= 0 && minutes <= 9) {
                return hours + ":0" + Math.round(minutes);
            } else
                return hours + ":" + Math.round(minutes);
        }
    }

    /**
     * Fraction of the night allowed between an event and sunset or sunrise; under the half-night
     * rule angle is ignored.
     */
    public final double nightPortion(double angle) {
        double calc = 0.0;

        if (highLatitudeMethod == adjustAngle) calc = angle / 60.0;
        else if (highLatitudeMethod == adjustHalfNight) calc = 1.0 / 2.0;
        else if (highLatitudeMethod == adjustOneSeventh) calc = 0.14286;

        return calc;
    }

    /**
     * Besides returning the times in prayerNames order, overwrites the longitude, latitude,
     * timeZone and julianDay fields.
     */
    public final ArrayList<String> getPrayerTimes(Calendar cal, double latitude,
                                                  double longitude, double tZone) {

        int methodI = calcMethod;
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        this.longitude = longitude;
        this.latitude = latitude;
        this.timeZone = tZone;
        double julianDate;
        double year2 = year;
        double month2 = month;
        // January and February count as months 13 and 14 of the previous year. Example: 2000-01-01
        // gives a = 19, b = -13 and 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
        if (month <= 2) {
            year2 -= 1;
            month2 += 12;
        }
        double a = Math.floor(year2 / 100);
        double b = 2 - a + Math.floor(a / 4);
        julianDate = Math.floor(365.25 * (year2 + 4716)) + Math.floor(30.6001 * (month2 + 1)) + day + b - 1524.5;
        julianDay = julianDate - longitude / (15 * 24);

        // Starting guesses in hours; the loop divides them by 24 because computeTime takes a day
        // fraction.
        double[] times = {5, 6, 12, 13, 18, 18, 18};

        for (int i = 1; i <= iterationCount; i++) {

            for (int j = 0; j < times.length; j++)
                times[j] = times[j] / 24;

            // 179.167 is 180 - 0.833, the same horizon angle that sunset uses, mirrored before
            // noon.
            times[0] = computeTime(180 - methodAngles.get(methodI)[0], times[0]);
            times[1] = computeTime(179.167, times[1]);

            times[2] = normalizeHours(12 - sunPosition(julianDay + times[2])[1]);

            // Asr altitude is the one whose cotangent is the shadow factor plus tan of |latitude -
            // declination|; passed negated, so computeTime treats it as above the horizon.
            times[3] = computeTime(-(Math.atan2(1.0, Math.tan(Math.abs(latitude - sunPosition(julianDay + times[3])[0]) * Math.PI / 180) + (asrFactor + 1)) * 180 / Math.PI), times[3]);
            times[4] = computeTime(0.833, times[4]);
            // Maghrib and Isha start as angle-based; methods with minute rules overwrite them
            // below.
            times[5] = computeTime(methodAngles.get(methodI)[2], times[5]);
            times[6] = computeTime(methodAngles.get(methodI)[4], times[6]);
        }

        for (int i = 0; i < times.length; i++) {
            // Shifts from solar time at longitude 0 to local clock time; for longitude 75 in zone
            // 5 the shift is zero.
            times[i] = tZone - longitude / 15 + times[i];
        }

        times[2] += dhuhrDelay / 60;


        // Example: Makkah sets Isha to Maghrib + 90 / 60 = 1.5 hours; Karachi's Maghrib is Sunset
        // + 0 minutes.
        if (methodAngles.get(methodI)[1] == 1) times[5] = times[4] + methodAngles.get(methodI)[2] / 60;
        if (methodAngles.get(methodI)[3] == 1) times[6] = times[5] + methodAngles.get(methodI)[4] / 60;

        if (highLatitudeMethod != adjustNone) {
            // Night length from sunset to the next sunrise, wrapped so it stays positive.
            double nightTime = normalizeHours(times[1] - times[4]);

            double portion = nightPortion(methodAngles.get(methodI)[0]) * nightTime;

            // With a 10-hour night and factor 0.5, Fajr is moved to 5 hours before sunrise if it
            // is NaN or earlier than that.
            if (Double.isNaN(times[0]) || normalizeHours(times[1] - times[0]) > portion) {
                times[0] = times[1] - portion;
            }

            // Isha uses angle [4], or 18 if its rule is minutes; Maghrib below uses [2] or 4.
            // Under the half-night rule these values have no effect.
            double nightFactor = (methodAngles.get(methodI)[3] == 0) ? methodAngles.get(methodI)[4] : 18;
            portion = nightPortion(nightFactor) * nightTime;

            if (Double.isNaN(times[6]) || normalizeHours(times[6] - times[4]) > portion) {
                times[6] = times[4] + portion;
            }

            nightFactor = (methodAngles.get(methodI)[1] == 0) ? methodAngles.get(methodI)[2] : 4;

            portion = nightPortion(nightFactor) * nightTime;

            if (Double.isNaN(times[5]) || normalizeHours(times[5] - times[4]) > portion) {
                times[5] = times[4] + portion;
            }
        }

        for (int i = 0; i < times.length; i++) {
            // Offsets are added after the clamp, so they apply on top of it.
            times[i] = minuteOffsets[i] / 60.0 + times[i];
        }

        ArrayList<String> formatted = new ArrayList<String>();

        if (timeFormat == formatFloat) {
            for (double time : times) {
                formatted.add(String.valueOf(time));
            }
        } else {
            for (int i = 0; i < 7; i++) {
                if (timeFormat == formatTwelveHour)
                    formatted.add(formatTime(times[i], false));
                else if (timeFormat == formatTwelveHourNoSuffix)
                    formatted.add(formatTime(times[i], true));
                else
                    formatted.add(formatTime24(times[i]));
            }
        }

        // In the float format, replace each decimal-hour entry with an hh:mm:ss string; the other
        // formats are already clock text.
        for (int idx = 0; timeFormat == formatFloat && idx < formatted.size(); idx++) {
            // Example: 13.5 becomes 48600 seconds and "13:30:00", with fractions of a second
            // truncated; NaN casts to 0 and gives "00:00:00".
            double timeInDecimal = Double.parseDouble(formatted.get(idx));
            int totalSeconds = (int) (timeInDecimal * 3600); // Convert to seconds
            int hours = totalSeconds / 3600;
            int minutes = (totalSeconds % 3600) / 60;
            int seconds = totalSeconds % 60;
            // Inserting at idx and removing idx + 1 replaces the entry in place, so the list keeps
            // seven entries.
            formatted.add(idx, String.format("%02d:%02d:%02d", hours, minutes, seconds));
            formatted.remove(idx + 1);
        }

        return formatted;
    }

    /**
     * 24-hour form of formatTime with the same rounding and padding. Example: 5.25 gives "05:15".
     */
    private String formatTime24(double time) {
        if (Double.isNaN(time))
            return emptyTime;
        time = normalizeHours(time + 0.5 / 60);

        int hours = (int) Math.floor(time);
        double minutes = Math.floor((time - hours) * 60);
        if (hours >= 0 && hours <= 9 && minutes >= 0 && minutes <= 9) {
            return "0" + hours + ":0" + Math.round(minutes);
        } else if (hours >= 0 && hours <= 9) {
            return "0" + hours + ":" + Math.round(minutes);
        } else if (minutes >= 0 && minutes <= 9) {
            return hours + ":0" + Math.round(minutes);
        } else
            return hours + ":" + Math.round(minutes);
    }

}

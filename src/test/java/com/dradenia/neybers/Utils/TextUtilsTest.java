/*
 * Checks the relative-time wording of TextUtils.dateString by formatting instants a given number
 * of units before now and comparing them with the app's singular, plural and now strings. setUp
 * moves the default time zone so that the local clock reads 12:30, and tearDown restores the saved
 * zone so that later tests see the old one.
 */
package com.dradenia.neybers.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dradenia.neybers.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TextUtilsTest {
    private TimeZone saved;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        saved = TimeZone.getDefault();
        // dateString compares calendar fields in the default zone: pick a zone where it is now 12:30,
        // so that one and two minutes or hours ago stay within the same day and hour.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes to add to UTC to reach 12:30; at 20:10 UTC this is 750 - 1210 = -460, which
        // gives GMT-07:40.
        int minutes = 12 * 60 + 30 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        String sign = minutes < 0 ? "-" : "+";
        minutes = Math.abs(minutes);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", sign, minutes / 60, minutes % 60)));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private String ago(int field, int amount) {
        // Subtracts the amount in the default zone and formats with a numeric offset, the form
        // passed to dateString.
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        return TextUtils.dateString(context, format.format(calendar.getTime()));
    }

    @Test
    public void dateStringPicksSingularAndPluralForEachUnit() {
        assertEquals(String.format(context.getString(R.string.minute_ago), 1), ago(Calendar.MINUTE, 1));
        assertEquals(String.format(context.getString(R.string.minutes_ago), 2), ago(Calendar.MINUTE, 2));
        assertEquals(String.format(context.getString(R.string.hour_ago), 1), ago(Calendar.HOUR_OF_DAY, 1));
        assertEquals(String.format(context.getString(R.string.hours_ago), 3), ago(Calendar.HOUR_OF_DAY, 3));
        // A year back checks that the year unit is reached, not only minutes and hours.
        assertEquals(String.format(context.getString(R.string.year_ago), 1), ago(Calendar.YEAR, 1));
        assertEquals(String.format(context.getString(R.string.years_ago), 2), ago(Calendar.YEAR, 2));
        // Zero seconds ago must give the now string and no count.
        assertEquals(context.getString(R.string.now), ago(Calendar.SECOND, 0));
    }
}

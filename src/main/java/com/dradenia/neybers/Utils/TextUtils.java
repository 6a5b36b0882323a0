/*
 * Builds the styled text the app shows for posts and comments, and formats relative times and
 * counts for display. The public getPrettySpannable overloads each build a SpannableStringBuilder,
 * either the author's name followed by the body text or the text alone. They then hand it to the
 * private overload, which turns the mention and hashtag ranges in MediaIndexes into clickable
 * spans and sends clicks to the caller's TextLinkListener. One typeface is loaded lazily and
 * cached in a static field for all later calls. dateString parses server timestamps with the
 * shared public formatter and picks the coarsest calendar field that differs from now. The count
 * helpers choose a singular or plural string resource.
 */
package com.dradenia.neybers.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dradenia.neybers.CustomTypefaceSpan;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.Models.MediaIndex;
import com.dradenia.neybers.Models.MediaIndexes;
import com.dradenia.neybers.Models.Profile;
import com.dradenia.neybers.Models.Title;
import com.dradenia.neybers.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {


    /**
     * Loaded from the app's assets on the first getFont call and reused by every later call,
     * whatever context is passed then.
     */
    private static Typeface font;
    private static final Pattern AT_HASHTAG_PATTERN = Pattern.compile("[@#]\\w+");

    /**
     * The trailing Z expects a numeric zone offset such as +0200, so a timestamp ending in a
     * literal "Z" fails to parse here. dateString relies on this formatter.
     */
    public final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    private static Typeface getFont(Context context) {
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(),"fonts/Stag Sans-Light.otf");
        }
        return font;
    }

    /**
     * Colours the matches in place on the given Editable and returns the same object. The spans
     * are colour only, not clickable. Earlier spans are kept, so each call on the same text adds
     * another span for every match.
     */
    public static Editable getPrettySpannable(Context context, final Editable s) {
        Matcher matcher = AT_HASHTAG_PATTERN.matcher(s);
        while (matcher.find()) {
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.LightLink)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * A non-null titles list only adds five leading spaces before the name; its contents are not
     * read here.
     */
    public static SpannableStringBuilder getPrettySpannable(final Context context, final Profile user, String text, MediaIndexes mediaIndexes, List<Title> titles, final TextLinkListener linkListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        Log.i("mediaIndexes", "user");
        if (titles != null) {
            ssb.append("     ");
        }
        ssb.append(user.getName());
        // Taken before the space is appended, plus one, so the author span covers the name and the
        // space after it. For "Ann" with no titles, the length is 3, so usernameEnd is 4 and the
        // span covers "Ann ". With titles it is 5 + 3 + 1 = 9. It always equals start below, so it
        // is the offset at which the body text begins.
        int usernameEnd = ssb.length() + 1;
        ssb.append(" ");
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                if (linkListener != null) {
                    linkListener.onUserMentionClick(user.getId());
                } else {
                    Log.i("correct?", "linkListener == null");
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.LightLink));
                ds.setUnderlineText(false);
            }
        };
        // The span starts at 0, so when titles are given the five leading spaces are clickable as
        // well.
        ssb.setSpan(userSpan, 0, usernameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = ssb.length();
        ssb.append(text);
        int end = ssb.length();

        // Only the body text gets the cached light typeface; the name keeps the view's default.
        ssb.setSpan(new CustomTypefaceSpan("", getFont(context)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Mention and hashtag indexes are relative to the text, which starts right after the user name
        ssb = getPrettySpannable(context, ssb, usernameEnd, mediaIndexes, linkListener);

        return ssb;
    }

    /**
     * With no author prefix the offset is 0, so the mention and hashtag indexes map straight onto
     * positions in text.
     */
    public static SpannableStringBuilder getPrettySpannable(final Context context, String text, MediaIndexes mediaIndexes, final TextLinkListener linkListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        Log.i("mediaIndexes", "user");
        ssb.append(text);

        return getPrettySpannable(context, ssb, 0, mediaIndexes, linkListener);
    }

    /**
     * Adds a clickable span for each user mention and hashtag in mediaIndexes, shifting every
     * index by offset so that indexes relative to the text land in the full builder. Each end
     * index is inclusive, so one is added. For example, with offset 9, start 0 and end 3, the span
     * covers 9 to 13. A null mediaIndexes returns the builder unchanged. The same builder is
     * always returned.
     */
    private static SpannableStringBuilder getPrettySpannable(final Context context, final SpannableStringBuilder spannableStringBuilder, final int offset, MediaIndexes mediaIndexes, final TextLinkListener linkListener) {
        Log.i("mediaIndexes", "null?");
        if (mediaIndexes != null) {
            Log.i("mediaIndexes", "!=null " + mediaIndexes.getUserMentions().size());
            for (int i = 0; i < mediaIndexes.getUserMentions().size(); i++) {
                final MediaIndex mediaIndex = mediaIndexes.getUserMentions().get(i);
                // Only end is clamped. A start past the builder's length or past the clamped end
                // makes setSpan throw IndexOutOfBoundsException, which is caught below, so that
                // one entry is skipped and the rest are still applied.
                int start = offset + mediaIndex.getStart();
                int end = offset + mediaIndex.getEnd() + 1;
                // Keeps an index that runs past the text from throwing. With a length of 12,
                // offset 9 and end 5, the end becomes 15 and is clamped to 12.
                end = Math.min(end, spannableStringBuilder.length());
                ClickableSpan userSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (linkListener != null) {
                            // Each span captures its own mediaIndex through the final local, so a
                            // click reports that mention's target id.
                            linkListener.onUserMentionClick(mediaIndex.getTargetId());
                        } else {
                            Log.i("correct?", "linkListener == null");
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(context, R.color.LightLink));
                        ds.setUnderlineText(false);
                    }
                };
                try {
                    spannableStringBuilder.setSpan(userSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < mediaIndexes.getHashtags().size(); i++) {
                int start = offset + mediaIndexes.getHashtags().get(i).getStart();
                int end = offset + mediaIndexes.getHashtags().get(i).getEnd() + 1;
                end = Math.min(end, spannableStringBuilder.length());
                // Copies the range into finals for the click handler. The handler reads the
                // builder's characters between s and l when the span is clicked, not when it is
                // made, so any later change to the builder changes the tag that gets reported.
                final int s = start;
                final int l = end;
                ClickableSpan hashtagSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (linkListener != null) {
                            linkListener.onHashtagClick(spannableStringBuilder.subSequence(s, l).toString());
                        } else {
                            Log.i("correct?", "linkListener == null");
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(context, R.color.LightLink));
                        ds.setUnderlineText(false);
                    }
                };
                try {
                    spannableStringBuilder.setSpan(hashtagSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Works like the author form of getPrettySpannable, but the name is drawn white and fake-bold,
     * the id is passed in directly and no mention or hashtag spans are added. end is reused, first
     * as the end of the name span and then as the end of the body.
     */
    public static SpannableStringBuilder getWhitePrettySpannable(final Context context, final int userID, String username, String text, final TextLinkListener linkListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(username);
        // Plus one so the span also covers the space appended next. For example, "Bo" gives an end
        // of 3.
        int end = ssb.length() + 1;
        ssb.append(" ");
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.i("correct?", "l: " + userID);
                if (linkListener != null) {
                    linkListener.onUserMentionClick(userID);
                } else {
                    Log.i("correct?", "linkListener == null");
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.white));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(userSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = ssb.length();
        ssb.append(text);
        end = ssb.length();

        ssb.setSpan(new CustomTypefaceSpan("", getFont(context)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static void tryFlowText(String text, TextView textView, int circleSize, int spOffset, int dpOffset) {

    }

    public static void tryFlowText(SpannableStringBuilder ssb, TextView textView, int circleSize, int spOffset, int dpOffset) {

    }
    
    /**
     * If parsing fails, calendar keeps its own getInstance time, taken just after calendarNow. It
     * is therefore not before now, and the result is the "now" string.
     */
    public static String dateString(Context context, final String date) {
        String dateString = "";
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        try {
            Log.i("DATE", date);
            Date dateAsDate = simpleDateFormat.parse(date);
            calendar.setTime(dateAsDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "NOW year: " +  calendarNow.get(Calendar.YEAR) + " month: " + (calendarNow.get(Calendar.MONTH)) + " week: " + calendarNow.get(Calendar.WEEK_OF_YEAR) + " day: " + calendarNow.get(Calendar.DAY_OF_WEEK) + " hours: " + calendarNow.get(Calendar.HOUR_OF_DAY) + " minute: " + calendarNow.get(Calendar.MINUTE));
        Log.i("TAG", "calendar year: " + calendar.get(Calendar.YEAR) + " month: " + (calendar.get(Calendar.MONTH)) + " week: " + calendar.get(Calendar.WEEK_OF_YEAR) + " day: " + calendar.get(Calendar.DAY_OF_WEEK) + " hours: " + calendar.get(Calendar.HOUR_OF_DAY) + " minute: " + calendar.get(Calendar.MINUTE));
        // The first differing field decides the unit, checked as year, then day of year, then
        // hour, then minute. The result counts field differences, not elapsed time, so Dec 31
        // against Jan 1 gives one year.
        if (calendar.before(calendarNow)) {
            if (calendar.get(Calendar.YEAR) != calendarNow.get(Calendar.YEAR)) {
                int difference = calendarNow.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
                if (difference == 1) {
                    dateString = String.format(context.getString(R.string.year_ago), difference);
                } else {
                    dateString = String.format(context.getString(R.string.years_ago), difference);
                }
            } else if (calendar.get(Calendar.DAY_OF_YEAR) != calendarNow.get(Calendar.DAY_OF_YEAR)) {
                int difference = calendarNow.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
                // For example, with 10 days apart and week numbers 12 and 10, weekDifference is 2
                // and the weeks string is used. A month string is used only when more than four
                // weeks apart and in a different month.
                if (difference > 6) {
                    if (calendar.get(Calendar.WEEK_OF_YEAR) != calendarNow.get(Calendar.WEEK_OF_YEAR)) {
                        int weekDifference = calendarNow.get(Calendar.WEEK_OF_YEAR) - calendar.get(Calendar.WEEK_OF_YEAR);
                        if (weekDifference > 4) {
                            if (calendar.get(Calendar.MONTH) != calendarNow.get(Calendar.MONTH)) {
                                int monthDifference = calendarNow.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
                                if (monthDifference == 1) {
                                    dateString = String.format(context.getString(R.string.month_ago), monthDifference);
                                } else {
                                    dateString = String.format(context.getString(R.string.months_ago), monthDifference);
                                }
                            } else {
                                dateString = String.format(context.getString(R.string.weeks_ago), weekDifference);
                            }
                        } else {
                            if (weekDifference == 1) {
                                dateString = String.format(context.getString(R.string.week_ago), weekDifference);
                            } else {
                                dateString = String.format(context.getString(R.string.weeks_ago), weekDifference);
                            }
                        }
                    }
                } else {
                    if (difference == 1) {
                        dateString = String.format(context.getString(R.string.day_ago), difference);
                    } else {
                        dateString = String.format(context.getString(R.string.days_ago), difference);
                    }
                }
            } else if (calendar.get(Calendar.HOUR_OF_DAY)-6 != (calendarNow.get(Calendar.HOUR_OF_DAY))-6) {
                int difference = (calendarNow.get(Calendar.HOUR_OF_DAY)-6) - (calendar.get(Calendar.HOUR_OF_DAY)-6);
                if (difference == 1) {
                    dateString = String.format(context.getString(R.string.hour_ago), difference);
                } else {
                    dateString = String.format(context.getString(R.string.hours_ago), difference);
                }
            } else if (calendar.get(Calendar.MINUTE) != calendarNow.get(Calendar.MINUTE)) {
                int difference = calendarNow.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE);
                if (difference == 1) {
                    dateString = String.format(context.getString(R.string.minute_ago), difference);
                } else {
                    dateString = String.format(context.getString(R.string.minutes_ago), difference);
                }
            } else {
                dateString = context.getString(R.string.now);
            }
        } else {
            dateString = context.getString(R.string.now);
            Log.w("DATE_UTIL", "Implement, date after!");
        }
        return dateString;
    }

    /**
     * Only exactly 1 takes the singular resource; 0 and negative numbers use the plural one. The
     * number is passed to String.format with the chosen resource. commentString and itemString
     * follow the same rule.
     */
    public static String likeString(Context context, int number) {
        String string;
        if (number == 1) {
            string = String.format(context.getString(R.string.d_like), number);
        } else {
            string = String.format(context.getString(R.string.d_likes), number);
        }
        return string;
    }

    public static String commentString(Context context, int number) {
        String string;
        if (number == 1) {
            string = String.format(context.getString(R.string.d_comment), number);
        } else {
            string = String.format(context.getString(R.string.d_comments), number);
        }
        return string;
    }

    public static String itemString(Context context, int number) {
        String string;
        if (number == 1) {
            string = String.format(context.getString(R.string.d_item), number);
        } else {
            string = String.format(context.getString(R.string.d_items), number);
        }
        return string;
    }
}

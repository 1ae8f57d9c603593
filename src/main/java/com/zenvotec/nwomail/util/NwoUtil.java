/*
 * Helpers for date formatting, the drawer's data-usage footer and cached fonts. Dates arrive as
 * API strings, message dates or stored fetch times and leave as localized text or a Date. The
 * footer inflates a layout and colors its progress bar by percentage band. Fonts load once from
 * assets and are reused.
 */
package com.zenvotec.nwomail.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.app.NwoApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NwoUtil {

    /**
     * Null until first requested; the getters fill them from assets and afterwards return the same
     * object.
     */
    private static Typeface typefaceLight = null;
    private static Typeface typefaceBold = null;

    public static final int NWO_KEY_LENGHT = 12;

    public static String changeStringDateFormat(Context context, String dateStr) {
        // The pattern has no zone, so the string is read in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            Date parseDate = formatter.parse(dateStr);
            return DateUtils.formatDateTime(context, parseDate.getTime(), DateUtils.FORMAT_SHOW_DATE |
                    DateUtils.FORMAT_SHOW_YEAR);
        } catch (ParseException e) {
            // An unparseable string yields null, so callers must handle a missing result.
            return null;
        }
    }

    public static String formatDateToShow(Date messageDate) {
        // Messages from today show only the time; older ones show an abbreviated date without
        // time.
        if (DateUtils.isToday(messageDate.getTime())) {
            return DateUtils.formatDateTime(NwoApplication.getAppContext(), messageDate.getTime(), DateUtils.FORMAT_SHOW_TIME);
        } else {
            return DateUtils.formatDateTime(NwoApplication.getAppContext(), messageDate.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        }
    }

    public static ViewGroup getDrawerFooterLayout(Context context, int percent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children are fetched by index: child 0 is a header row whose child 1 is the percent
        // text, and child 1 is the progress bar. Reordering the layout breaks these casts.
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.data_usage_level, null);
        ProgressBar progressBar = (ProgressBar) layout.getChildAt(1);
        progressBar.setProgress(percent);

        LinearLayout header = (LinearLayout) layout.getChildAt(0);
        TextView progressText = (TextView) header.getChildAt(1);
        progressText.setText(percent + "%");

        int progressColor = getProgressColor(context, percent);
        // Tint lists exist from Lollipop (API 21) onward. Older versions get a color filter on the
        // progress drawable and a gray background instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
            progressBar.setBackgroundColor(Color.GRAY);
        } else {
            progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
            progressBar.setProgressTintList(ColorStateList.valueOf(progressColor));
        }
        return layout;
    }

    /**
     * Bands: below 45 uses the low color, 45 to 74 the medium color, and 75 and above red. The
     * drawer passes 90, which lands in red.
     */
    private static int getProgressColor(Context context, int percent) {
        if (percent < 45) {
            return ContextCompat.getColor(context, R.color.progressLow);
        } else if (percent < 75) {
            return ContextCompat.getColor(context, R.color.progressMedium);
        }
        return ContextCompat.getColor(context, R.color.md_red_900);
    }

    public static Date parseLastFetchDate(long lastFetchTime) {
        Calendar calendar = Calendar.getInstance();
        // 0 is the preference default for a folder never fetched, so the first fetch covers the
        // thirty days before now.
        if (lastFetchTime == 0) {
            calendar.add(Calendar.DATE, -30);
        } else {
            calendar.setTimeInMillis(lastFetchTime);
        }
        return calendar.getTime();
    }

    public static Typeface getTypefaceBold() {
        if(typefaceBold == null) {
            typefaceBold = Typeface.createFromAsset(NwoApplication.getAppContext().getAssets(), "fonts/Roboto-Bold.ttf");
        }
        return typefaceBold;
    }

    public static Typeface getTypefaceLight() {
        if(typefaceLight == null) {
            typefaceLight = Typeface.createFromAsset(NwoApplication.getAppContext().getAssets(), "fonts/Roboto-Light.ttf");
        }
        return typefaceLight;
    }
}

package com.melvaro.menetrend.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.util.TransitApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Gets an int property and restricts it to a given range. If it is {@code null}
     * or bigger than max it will become def, if it is smaller than min it will become min.
     * @param key The key whose associated value is to be returned
     * @param min The smallest valid int
     * @param max The bigest valid int
     * @param def The default value to return
     * @return the value to which the specified key is mapped, or the default value
     * if the key is not found
     */
    public static int getSystemIntProperty(String key, int min, int max, int def) {
        try {
            Integer value = Integer.valueOf(String.valueOf(System.getProperties().get(key)));

            // Check
            if (value > max) value = def;
            else if (value < min) value = min;

            return value;

        } catch (Exception ex) {
            return def;
        }
    }

    /**
     * Normalizes name by replacing spaces, slashes and hyphens with underscores
     * and accented letters with plain lowercase ones.
     * @param name Original name with any kind.
     * @return Normalized name in android resource id naming convention.
     */
    public static String normalizeName(String name) {
        return name.replace(' ', '_').replace('/', '_').replace('-', '_')
                .replace('á', 'a').replace('Á', 'a')
                .replace('é', 'e').replace('É', 'e')
                .replace('í', 'i').replace('Í', 'i')
                .replace('ó', 'o').replace('Ó', 'o')
                .replace('ö', 'o').replace('Ö', 'o')
                .replace('ő', 'o').replace('Ő', 'o')
                .replace('ú', 'u').replace('Ú', 'u')
                .replace('ü', 'u').replace('Ü', 'u')
                .replace('ű', 'u').replace('Ű', 'u');
    }

    public static String getLocalizedString(String key, String defaultValue) {
        try {
            String new_key = normalizeName(key);
            Context context = TransitApplication.getAppContext();
            int id = context.getResources().getIdentifier(new_key, "string", context.getPackageName());
            String result = context.getResources().getString(id);

            return result == null ? defaultValue : result;
        }
        catch (Exception ignored) {
        }

        return defaultValue;
    }

    /**
     * Turns the text into a link and adds the click handler to it.
     * @param view The view to display the text.
     * @param origText The original text.
     * @param query The link target, also passed to the click handler.
     */
    public static void linkify(Context context, TextView view, String origText, String query) {
        String text = "<a href='" + query + "" + origText + "";

        Spanned html = Html.fromHtml(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(html);
        URLSpan[] urls = strBuilder.getSpans(0, strBuilder.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            LinkSpan myActivityLauncher = new LinkSpan(query, context);
            strBuilder.setSpan(myActivityLauncher, start, end, flags);
        }
        view.setText(strBuilder);
        view.setLinksClickable(true);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Draw text on the given image.
     * @param destImage ImageView to contain the watermark.
     * @param watermark Text to display.
     * @param color Text color.
     * @param size Text size.
     * @param gravity Watermark position.
     * @param margin Extra space added to the text bounds.
     */
    public static void drawWatermark(ImageView destImage,
                                     String watermark,
                                     int color,
                                     int size,
                                     int gravity,
                                     int margin) {
        BitmapDrawable bmpDrawable = (BitmapDrawable) destImage.getDrawable();

        // Create new drawable from image.
        Bitmap bmp = bmpDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(size);
        float measured = paint.measureText(watermark);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Rect bounds = new Rect(0,0, bmp.getWidth(), bmp.getHeight()),
                watermarkBounds = new Rect();
        Gravity.apply(gravity, Math.round(measured) + margin, size + margin, bounds, watermarkBounds);
        canvas.drawText(watermark, watermarkBounds.left, watermarkBounds.top, paint);

        destImage.setImageBitmap(bmp);
    }

    /**
     * Compares the date with current date.
     * @param date Date to compare.
     * @return {@code true} if same day.
     */
    public static boolean isSameDay(Date date) {
        Calendar calendar = Calendar.getInstance();

        // Get today elements.
        calendar.setTime(new Date());

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Create date elements.
        calendar.setTime(date);

        int dateYear = calendar.get(Calendar.YEAR);
        int dateMonth = calendar.get(Calendar.MONTH) + 1;
        int dateDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Compare.
        return currentYear == dateYear && currentMonth == dateMonth && currentDay == dateDay;
    }

    /**
     * Makes sure the URL starts with an http or https scheme.
     * @param url Original url.
     * @return Valid URL.
     */
    public static String ensureHttpScheme(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }

        Pattern p = Pattern.compile("^(http|https)://.*$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(url);
        if (!m.matches()) {
            url = "http://" + url;
        }

        return url;
    }
}

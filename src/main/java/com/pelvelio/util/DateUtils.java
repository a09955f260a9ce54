package com.pelvelio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the screens (not android.text.format.DateUtils).
 */
public class DateUtils {

    /**
     * @param timeStamp seconds since 1970, as the server sends priceUpdateTime
     * @return the date in German form, e.g. "24.12.2019"
     */
    public static String getReadableDateStringFromTimeStamp(long timeStamp) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(new Date(timeStamp * 1000L));
    }
}

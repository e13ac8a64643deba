package com.yonyou.metadata.mybatis.util.publish.model.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the metadata library's date value, made from millis or from text (yyyy-MM-dd... or
 * the form of Date.toString()); toStdString gives yyyy-MM-dd.
 */
public class UFDate {

    private final Date date;

    public UFDate(long millis) {
        this.date = new Date(millis);
    }

    public UFDate(String text) {
        try {
            this.date = text.matches("\\d{4}-\\d{2}-\\d{2}.*")
                    ? new SimpleDateFormat("yyyy-MM-dd").parse(text.substring(0, 10))
                    : new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    public String toStdString() {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}

package com.yonyou.metadata.mybatis.util.publish.model.data;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the metadata library's date-time value; toStdString gives yyyy-MM-dd HH:mm:ss.
 */
public class UFDateTime {

    private final Date date;

    public UFDateTime(long millis) {
        this.date = new Date(millis);
    }

    public String toStdString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}

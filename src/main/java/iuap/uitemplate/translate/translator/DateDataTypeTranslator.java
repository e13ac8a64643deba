/*
 * Converts date values between raw template data and Java Date objects. getValue first reads the
 * value as epoch milliseconds and falls back to text parsing through the private parse method.
 * getShowValue formats only Long timestamps. The four SimpleDateFormat fields are shared by every
 * call on an instance, which is why parse is synchronized around them.
 */
package iuap.uitemplate.translate.translator;

import com.yonyou.metadata.mybatis.util.publish.model.data.UFDateTime;

import iuap.uitemplate.base.context.Platform;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateDataTypeTranslator implements DataTypeTranslator {

    public final SimpleDateFormat dateTimeFormatter;
    public final SimpleDateFormat timeFormatter;
    public final SimpleDateFormat dateFormatter;
    public final TimeZone timeZone;
    public final SimpleDateFormat cstFormatter;

    public DateDataTypeTranslator() {
        this.dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.timeFormatter = new SimpleDateFormat("HH:mm:ss");
        this.dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // Matches the text produced by Date.toString(), such as "Wed Jan 01 08:00:00 CST 2020";
        // Locale.US keeps the day and month names in English.
        this.cstFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        this.timeZone = TimeZone.getTimeZone("GMT+8");
    }

    @Override
    public Object getValue(DataTypeParam dataTypeParam) {
        Object value = dataTypeParam.getValue();
        // A null value yields the current time, not null.
        if (value == null) {
            return new Date();
        }

        Date date = null;
        try {
            // Numeric text is taken as epoch milliseconds, so "1577808000000" becomes that
            // instant; anything else drops to text parsing.
            date = new Date(Long.parseLong(String.valueOf(value)));
        } catch (Exception e1) {
            try {
                date = parse(String.valueOf(value));
            } catch (ParseException e) {
                // If text parsing also fails, the error is logged and the current time is
                // returned; a blank string instead gets null back from parse, and that null is
                // returned.
                Platform.getUITemplatLogger().error(e1.getMessage(), e);
                date = new Date();
            }
        }
        return date;
    }

    @Override
    public DataTypeResult getShowValue(DataTypeParam dataTypeParam) {
        DataTypeResult dataTypeResult = new DataTypeResult();
        Object value = dataTypeParam.getValue();
        if (value == null) {
            return dataTypeResult;
        } else if (value instanceof Long) {
            UFDateTime dateValue = new UFDateTime((Long) value);
            dataTypeResult.setPk(String.valueOf(value));
            dataTypeResult.setShowValue(dateValue.toStdString());
            return dataTypeResult;
        } else {
            return dataTypeResult;
        }

    }

    private synchronized Date parse(String value) throws ParseException {

        if (value == null || value.trim().length() == 0) {
            return null;
        } else {
            value = value.trim();
        }
        // Length picks the pattern: 10 characters as in "2020-01-31", 8 as in "12:30:00" (time
        // only, so the date part is the formatter's default), and any other length tries date-time
        // and then the Date.toString style.
        if (value.length() == 10) {
            return this.dateFormatter.parse(value);
        }
        if (value.length() == 8) {
            return this.timeFormatter.parse(value);
        }
        Date parseTime;
        try {
            parseTime = this.dateTimeFormatter.parse(value);
        } catch (Exception e) {
            // The zone is set on the shared formatter before each fallback parse, so every
            // fallback starts from GMT+8.
            this.cstFormatter.setTimeZone(this.timeZone);
            parseTime = this.cstFormatter.parse(value);
        }
        return parseTime;
    }

}

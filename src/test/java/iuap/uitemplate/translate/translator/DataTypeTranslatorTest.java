/*
 * Checks the per-type translators that the factory picks by the data type in a DataTypeParam.
 * getValue turns stored or page values into typed values, and getShowValue gives the pk, show
 * value and scale for display. The factory can be replaced through the translator.extfactory
 * system property, which the first test sets and clears in a finally block. Helpers build a new
 * factory for each call, so no state carries between checks except the enum registered with the
 * metadata service.
 */
package iuap.uitemplate.translate.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.ITypeEnum;
import com.yonyou.metadata.spi.service.ServiceFinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class DataTypeTranslatorTest {

    /**
     * Public and static with a no-argument constructor, so the factory lookup can create it from
     * its class name.
     */
    public static class ExtFactory extends DataTypeTranslateFactory {
    }

    /**
     * Builds a parameter from the type's code; enum parameters need an EnumParam added afterwards.
     */
    private static DataTypeParam param(ITypeEnum type, Object value) {
        DataTypeParam param = new DataTypeParam();
        param.setDataType(type.type);
        param.setValue(value);
        return param;
    }

    private static Object value(ITypeEnum type, Object value) {
        // The translator is chosen from one parameter and applied to a second, equal one.
        return new DataTypeTranslateFactory().getDataTypeTranslator(param(type, value)).getValue(param(type, value));
    }

    private static DataTypeResult show(DataTypeParam param) {
        return new DataTypeTranslateFactory().getDataTypeTranslator(param).getShowValue(param);
    }

    @Test
    void factoryIsTheConfiguredClassElseTheDefault() {
        try {
            // Set before the lookup so DataFactory reads it; a class name that cannot be loaded
            // falls back to DataTypeTranslateFactory.
            System.setProperty("translator.extfactory", ExtFactory.class.getName());
            assertInstanceOf(ExtFactory.class, DataFactory.getDataTypeFactoy());
            System.setProperty("translator.extfactory", "no.such.Factory");
            assertEquals(DataTypeTranslateFactory.class, DataFactory.getDataTypeFactoy().getClass());
        } finally {
            // Cleared in finally so that a failed check does not leave the custom factory in place
            // for later lookups; the check after it confirms the default returns.
            System.clearProperty("translator.extfactory");
        }
        assertEquals(DataTypeTranslateFactory.class, DataFactory.getDataTypeFactoy().getClass());
    }

    @Test
    void stringAndUnknownTypesPassValuesThrough() {
        assertEquals("a", value(ITypeEnum.TYPE_String, "a"));
        DataTypeParam unknown = param(ITypeEnum.TYPE_String, 5);
        // An unknown data type still shows the value as text, so 5 shows as "5".
        unknown.setDataType("no such type");
        assertEquals("5", show(unknown).getShowValue());
        // A null string value gives no pk.
        assertNull(show(param(ITypeEnum.TYPE_String, null)).getPk());
    }

    @Test
    void integersAndDoublesParseTextAndTakeNullAsZero() {
        // Integer and double text parse, null becomes zero, and text of the wrong form throws
        // NumberFormatException.
        assertEquals(12, value(ITypeEnum.TYPE_Integer, "12"));
        assertEquals(0, value(ITypeEnum.TYPE_Integer, null));
        assertThrows(NumberFormatException.class, () -> value(ITypeEnum.TYPE_Integer, "1.5"));
        assertEquals(2.5, value(ITypeEnum.TYPE_MDDouble, "2.5"));
        assertEquals(0.0, value(ITypeEnum.TYPE_MDDouble, null));
        assertThrows(NumberFormatException.class, () -> value(ITypeEnum.TYPE_MDDouble, "abc"));
        // Scale counts the digits after the point: 3.25 gives "2", and null gives no scale.
        assertEquals("2", show(param(ITypeEnum.TYPE_MDDouble, 3.25)).getScale());
        assertNull(show(param(ITypeEnum.TYPE_MDDouble, null)).getScale());
    }

    @Test
    void booleansReadAndShowYOrTrueInAnyCaseAsTrue() {
        assertEquals(true, value(ITypeEnum.TYPE_MDBoolean, "y"));
        assertEquals(true, value(ITypeEnum.TYPE_MDBoolean, "TRUE"));
        assertEquals(false, value(ITypeEnum.TYPE_MDBoolean, "1"));
        assertEquals(false, value(ITypeEnum.TYPE_MDBoolean, null));
        // For display, true, TRUE and Y map to Y and false maps to N, in pk and show value alike;
        // null gives no pk.
        assertEquals("Y", show(param(ITypeEnum.TYPE_MDBoolean, true)).getPk());
        assertEquals("Y", show(param(ITypeEnum.TYPE_MDBoolean, "TRUE")).getShowValue());
        assertEquals("Y", show(param(ITypeEnum.TYPE_MDBoolean, "Y")).getPk());
        assertEquals("N", show(param(ITypeEnum.TYPE_MDBoolean, false)).getShowValue());
        assertNull(show(param(ITypeEnum.TYPE_MDBoolean, null)).getPk());
    }

    @Test
    void datesParseMillisAndTextAndShowOnlyMillis() throws Exception {
        // Digits-only text is read as epoch milliseconds, and spaces around a day are trimmed
        // before parsing.
        assertEquals(new Date(1000), value(ITypeEnum.TYPE_MDDate, "1000"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2016-01-15"), value(ITypeEnum.TYPE_MDDate, " 2016-01-15 "));
        // A time-only text parses as that time on the formatter's base day, so even the DateTime
        // type is compared with an HH:mm:ss parse.
        assertEquals(new SimpleDateFormat("HH:mm:ss").parse("18:18:33"), value(ITypeEnum.TYPE_MDDateTime, "18:18:33"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2016-01-15 18:18:33"),
                value(ITypeEnum.TYPE_MDDate, "2016-01-15 18:18:33"));
        // the form of Date.toString(); Java reads CST as US Central time
        assertEquals(1452903513000L, ((Date) value(ITypeEnum.TYPE_MDDate, "Fri Jan 15 18:18:33 CST 2016")).getTime());
        long before = System.currentTimeMillis();
        // Unparsable text and null both give the current time, so only a lower bound is checked;
        // blank text gives null.
        assertTrue(((Date) value(ITypeEnum.TYPE_MDDate, "not a date")).getTime() >= before);
        assertTrue(((Date) value(ITypeEnum.TYPE_MDDate, null)).getTime() >= before);
        assertNull(value(ITypeEnum.TYPE_MDDate, " "));

        // A Long shows its millis as the pk and the date and time in the default zone as the show
        // value, while the same millis as a String gives no pk.
        DataTypeResult result = show(param(ITypeEnum.TYPE_MDDate, 1000L));
        assertEquals("1000", result.getPk());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000)), result.getShowValue());
        assertNull(show(param(ITypeEnum.TYPE_MDDate, "1000")).getPk());
    }

    @Test
    void datesParseRightWhenTranslatedAtOnce() throws Exception {
        // The same 4000-parse, 4-thread check as for the extend service, here with a new factory
        // per value; index % 19 makes days 10 to 28.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Object>> dates = new ArrayList<>();
        for (int index = 0; index < 4000; index++) {
            String text = "2016-01-" + (10 + index % 19);
            dates.add(pool.submit(() -> value(ITypeEnum.TYPE_MDDate, text)));
        }
        for (int index = 0; index < dates.size(); index++) {
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2016-01-" + (10 + index % 19)), dates.get(index).get());
        }
        pool.shutdown();
    }

    @Test
    void enumsConvertIntTextAndShowTheItemDisplay() {
        // Registers enum-test, holding item 1 with display "one", in the shared metadata service.
        ServiceFinder.findMetadataService().registerEnum("enum-test", List.of(new EnumItem(1, "one")));
        DataTypeParam stored = param(ITypeEnum.ENUM, "1");
        stored.setEnumParam(new EnumParam());
        // The db type chooses the value form: int parses to Integer 1, varchar keeps the text, and
        // int with x throws.
        stored.getEnumParam().setDbType("int");
        assertEquals(1, new EnumDataTypeTranslator().getValue(stored));
        stored.getEnumParam().setDbType("varchar");
        assertEquals("1", new EnumDataTypeTranslator().getValue(stored));
        stored.getEnumParam().setDbType("int");
        stored.setValue("x");
        assertThrows(NumberFormatException.class, () -> new EnumDataTypeTranslator().getValue(stored));

        DataTypeParam shown = param(ITypeEnum.ENUM, 1);
        shown.setEnumParam(new EnumParam());
        // With the enum id set, value 1 shows its item display. A value with no item shows its own
        // text, and without an EnumParam no pk is given.
        shown.getEnumParam().setEmumId("enum-test");
        assertEquals("one", show(shown).getShowValue());
        shown.setValue(2);
        assertEquals("2", show(shown).getShowValue());
        assertNull(show(param(ITypeEnum.ENUM, 1)).getPk());
    }
}

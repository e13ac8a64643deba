/*
 * Checks the business-object translation service and its default extend service against a running
 * program. TEMPLATE points at the stored template p-order, and the Order and OrderLine classes
 * here are the ones TestMetadata registers as that template's metadata. The start method must run
 * first, because the service bean, the template rows and the Department record exist only after
 * it. Entity-to-JSON checks expect every head item as an object with pk and value, and
 * JSON-to-entity checks feed text values and compare the typed fields. The extend-service checks
 * call its show-value and parser methods directly.
 */
package iuap.uitemplate.translate.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yonyou.iuap.persistence.vo.BaseEntity;

import iuap.uitemplate.mdadapter.TemplateItem;
import iuap.uitemplate.mdadapter.impl.ParamItem;
import iuap.uitemplate.rt.vo.ExtParam;
import iuap.uitemplate.translate.EntityQueryParam;
import iuap.uitemplate.translate.IBOTranslateDataService;
import iuap.uitemplate.translate.TranslateParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.elvilin.TestMetadata;
import org.elvilin.TestProgram;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BOTranslateDataServiceTest {

    /**
     * A template list of one entry naming p-order, the pk_temp that start stores; every service
     * call in this class passes it.
     */
    private static final String TEMPLATE = "[{\"pk_temp\":\"p-order\"}]";
    /**
     * Fixed epoch milliseconds used as the order date; it ends in 000, so it is a whole number of
     * seconds.
     */
    private static final long MILLIS = 1700000000000L;
    private static IBOTranslateDataService service;
    /**
     * Created directly, so the show-value and parser checks call it without the service in
     * between; its entity show value still expects the Department row that start inserts.
     */
    private static final DefaultTranslateExtendService extend = new DefaultTranslateExtendService();

    /**
     * Public fields carry the attribute names TestMetadata registers (code, qty, price, paid,
     * orderDate, lines); department stays private, so one check can confirm that translation
     * reaches non-public fields.
     */
    public static class Order {
        public String code;
        public Integer qty;
        public Double price;
        public Boolean paid;
        public Date orderDate;
        public List<OrderLine> lines;
        private String department;

        public List<OrderLine> getLines() { return lines; }
        public void setLines(List<OrderLine> lines) { this.lines = lines; }
    }

    /**
     * Has no fields of its own; it checks that a subclass name given to the service is the class
     * created, while the Order metadata still applies.
     */
    public static class SpecialOrder extends Order {
    }

    public static class OrderLine {
        public String name;
        public Double amount;
    }

    @BeforeAll
    static void start() throws Exception {
        // Starts the program first, because storeTemplate and registerOrder both go through its
        // beans and database.
        TestProgram.start(Map.of());
        TestProgram.storeTemplate("p-order", "c-order", "/templates/order.json", "orders", "card1");
        TestMetadata.registerOrder(Order.class, OrderLine.class);
        service = TestProgram.bean(IBOTranslateDataService.class);
    }

    /**
     * Builds an order with one named line and one empty line, so outputs must keep a row whose
     * fields are all null; qty 3, price 2.5 and paid true give the text values the JSON checks
     * expect.
     */
    private static Order order(String code) {
        Order order = new Order();
        order.code = code;
        order.qty = 3;
        order.price = 2.5;
        order.paid = true;
        order.orderDate = new Date(MILLIS);
        OrderLine line = new OrderLine();
        line.name = "pen";
        order.lines = List.of(line, new OrderLine());
        return order;
    }

    private static void assertItem(JSONObject json, String key, String pk, String value) throws Exception {
        assertEquals(pk, json.getJSONObject(key).getString("pk"), key);
        assertEquals(value, json.getJSONObject(key).getString("value"), key);
    }

    @Test
    void objectToJsonGivesEveryFieldWithPkAndValue() throws Exception {
        // The date item shows the day in the JVM's default time zone, so the expectation is
        // formatted the same way instead of being written out.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(MILLIS));
        JSONObject json = service.translateEntityToJSONByTemplate(TEMPLATE, order("A001"));
        JSONObject head = json.getJSONObject("head");
        assertItem(head, "a-code", "A001", "A001");
        assertItem(head, "a-qty", "3", "3");
        assertItem(head, "a-price", "2.5", "2.5");
        assertItem(head, "a-paid", "true", "true");
        // For a date, the pk is the epoch milliseconds as text and the value is the formatted day.
        assertItem(head, "a-date", String.valueOf(MILLIS), day);
        JSONArray bodys = json.getJSONObject("body").getJSONArray("bodys");
        assertEquals(2, bodys.length());
        // The second, empty line still yields a row, and its pk object carries subFormId
        // bodyform_1.
        assertEquals("bodyform_1", bodys.getJSONObject(1).getJSONObject("pk").getString("subFormId"));
        assertItem(bodys.getJSONObject(0), "a-lname", "pen", "pen");

        // The same order goes through the method that takes the entity first and the template
        // second; it is expected to give the same head items and two body rows.
        JSONObject byFieldId = service.translateEntityToJSON(order("A001"), TEMPLATE);
        assertItem(byFieldId.getJSONObject("head"), "a-code", "A001", "A001");
        assertItem(byFieldId.getJSONObject("head"), "a-date", String.valueOf(MILLIS), day);
        assertEquals(2, byFieldId.getJSONObject("body").getJSONArray("bodys").length());

        // Several entities come back under entitiesData, one JSON object per input and in input
        // order.
        JSONArray entities = service.translateEntitysToJSON(new Object[] { order("A1"), order("A2") }, TEMPLATE).getJSONArray("entitiesData");
        assertEquals(2, entities.length());
        assertItem(entities.getJSONObject(1), "a-code", "A2", "A2");
    }

    @Test
    void pageJsonFillsANewObjectWithTypedValues() throws Exception {
        // All head values are strings. TRUE in upper case must still read as true, and the date
        // text must read as that day at midnight.
        String head = "{\"head\":{\"a-code\":\"B1\",\"a-qty\":\"5\",\"a-price\":\"1.5\",\"a-paid\":\"TRUE\",\"a-date\":\"2026-01-15\"}}";
        Order order = (Order) service.translateJSONToEntityByTemplateAndJsonData(TEMPLATE, head, Order.class.getName());
        assertEquals("B1", order.code);
        assertEquals(5, order.qty);
        assertEquals(1.5, order.price);
        assertEquals(true, order.paid);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-01-15"), order.orderDate);

        ExtParam extParam = new ExtParam();
        extParam.setMetaDefinedName("Order");
        // Here the date is given as a number instead of text, and the target class is
        // SpecialOrder, with ExtParam naming the Order metadata.
        SpecialOrder special = (SpecialOrder) service.translateJSONToEntityByTemplateAndJsonDataParam(TEMPLATE,
                "{\"head\":{\"a-code\":\"B2\",\"a-date\":" + MILLIS + "}}", SpecialOrder.class.getName(), extParam);
        assertEquals("B2", special.code);
        assertEquals(new Date(MILLIS), special.orderDate);
        // A class name that cannot be loaded gives null instead of an exception.
        assertNull(service.translateJSONToEntityByTemplateAndJsonData(TEMPLATE, head, "no.such.Order"));
    }

    @Test
    void privateFieldsAreWrittenAndRead() throws Exception {
        // md-dept is the template item for the private department field; the result is then turned
        // back into JSON to check reading that field as well.
        Order order = (Order) service.translateJSONToEntityByTemplateAndJsonData(TEMPLATE, "{\"head\":{\"md-dept\":\"d1\"}}",
                Order.class.getName());
        assertEquals("d1", order.department);
        assertItem(service.translateEntityToJSONByTemplate(TEMPLATE, order).getJSONObject("head"), "md-dept", "d1", "d1");
    }

    @Test
    void pageJsonGivesPlainObjectsWithTheirChildLists() throws Exception {
        // Each row names its class under cls. The second body row names a class that is not
        // OrderLine and is expected to be left out, so lines has one entry; its amount text 29
        // becomes 29.0.
        Object[] objects = service.translateJsonToValueObjects("{\"head\":{\"cls\":\"" + Order.class.getName()
                + "\",\"a-code\":\"BK-10\",\"a-qty\":\"4\"},\"body\":{\"bodys\":[{\"cls\":\"" + OrderLine.class.getName()
                + "\",\"a-lname\":\"Ola Berg\",\"a-lamount\":\"29\"},{\"cls\":\"other\",\"a-lname\":\"x\"}]}}", TEMPLATE);
        Order order = (Order) objects[0];
        assertEquals("BK-10", order.code);
        assertEquals(4, order.qty);
        assertEquals(1, order.lines.size());
        assertEquals("Ola Berg", order.lines.get(0).name);
        assertEquals(29.0, order.lines.get(0).amount);
        // Null page JSON gives null, not an empty array.
        assertNull(service.translateJsonToValueObjects(null, TEMPLATE));
    }

    @Test
    void showValuesFollowTheirRules() throws Exception {
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(MILLIS)), extend.getDateShowValue(MILLIS).getShowValue());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(MILLIS)),
                extend.getDateTimeShowValue(MILLIS).getShowValue());
        // Enum value 2 shows the display text that TestMetadata registers for item 2 of
        // enum-status. An unknown value 9 falls back to its own text, and null stays null.
        assertEquals("完成", extend.getEnumShowValue("2", "enum-status").getShowValue());
        assertEquals("9", extend.getEnumShowValue("9", "enum-status").getShowValue());
        assertNull(extend.getEnumShowValue(null, "enum-status").getShowValue());
        // Scale is the count of digits after the decimal point, as text: 1.25 has two, giving "2".
        assertEquals("2", extend.getDoubleShowValue("1.25").getScale());
        // true and Y both map to Y, and false maps to N.
        assertEquals("Y", extend.getBooleanShowValue("true").getPk());
        assertEquals("Y", extend.getBooleanShowValue("Y").getShowValue());
        assertEquals("N", extend.getBooleanShowValue("false").getShowValue());
        // A Date shows as its toString text, while a value that is not a date gives no pk.
        assertEquals(new Date(MILLIS).toString(), extend.getTsShowValue(new Date(MILLIS)).getShowValue());
        assertNull(extend.getTsShowValue("text").getPk());
        assertEquals("x", extend.getShowValue("x").getShowValue());
    }

    @Test
    void entityShowValueGivesTheRecordNameAndFillsRelatedItems() throws Exception {
        // Ties the reference to record d1 through the md-dept item. jsonMap lists items by field
        // id, and f-dcode, whose itemCode extends Order.department by .code, is expected to be a
        // related item of it.
        EntityQueryParam param = new EntityQueryParam();
        param.setRefName("department");
        param.setRefId("md-dept");
        param.setPk("d1");
        param.setParamItem(new ParamItem());
        param.getParamItem().setItemCode("Order.department");
        param.setJsonMap(Map.of("md-dept", Map.of("fieldId", "md-dept", "itemCode", "Order.department"),
                "f-dcode", Map.of("fieldId", "f-dcode", "itemCode", "Order.department.code")));
        // Names the namespace and entity that TestMetadata registers for Department.
        BaseEntity department = new BaseEntity();
        department.setNamespace("test.dept");
        department.setMetaDefinedName("Department");
        param.setBaseEntity(department);
        param.setTemplateItem(new TemplateItem());

        // Expected to show the name column of row d1, and to add f-dcode to the template item's
        // relation items carrying that row's code.
        TranslateParam shown = extend.getEntityShowValue(param);
        assertEquals("销售部", shown.getShowValue());
        List<TemplateItem> related = shown.getTemplateItem().getRelationItems();
        assertEquals(1, related.size());
        assertEquals("f-dcode", related.get(0).getFieldId());
        assertEquals("D01", related.get(0).getShowValue());

        // A pk with no row falls back to showing the pk itself, while an empty refName gives no
        // show value.
        param.setPk("d9");
        assertEquals("d9", extend.getEntityShowValue(param).getShowValue());
        param.setRefName("");
        assertNull(extend.getEntityShowValue(param).getShowValue());
    }

    @Test
    void parsersFollowTheirBranches() throws Exception {
        // getDate(null) gives the current time, so the result is only checked to be no earlier
        // than this moment.
        long before = System.currentTimeMillis();
        assertTrue(extend.getDate(null).getTime() >= before);
        assertEquals(new Date(MILLIS), extend.getDate(MILLIS));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2016-01-15"), extend.getDate("2016-01-15"));
        assertEquals(new SimpleDateFormat("HH:mm:ss").parse("18:18:33"), extend.getDate("18:18:33"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2016-01-15 18:18:33"), extend.getDate("2016-01-15 18:18:33"));
        // Text in Date.toString form is accepted as well.
        assertEquals(1452903513000L, extend.getDate("Fri Jan 15 18:18:33 CST 2016").getTime());
        // Blank text gives null, while unparsable text throws here; the date translator instead
        // returns the current time for such text.
        assertNull(extend.getDate(" "));
        assertThrows(ParseException.class, () -> extend.getDate("not a date"));
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Date>> dates = new ArrayList<>();
        // Runs 4000 parses over 4 threads. index % 19 cycles the day from 10 to 28 (index 0 gives
        // 2016-01-10, 18 gives 28, and 19 gives 10 again), and each future must match its own
        // text. A SimpleDateFormat shared across threads is not thread-safe and would tend to
        // break this.
        for (int index = 0; index < 4000; index++) {
            String text = "2016-01-" + (10 + index % 19);
            dates.add(pool.submit(() -> extend.getDate(text)));
        }
        for (int index = 0; index < dates.size(); index++) {
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2016-01-" + (10 + index % 19)), dates.get(index).get());
        }
        pool.shutdown();

        // getTsDate is expected to keep whole seconds; MILLIS / 1000 * 1000 equals MILLIS because
        // MILLIS ends in 000.
        assertEquals(new Date(MILLIS / 1000 * 1000), extend.getTsDate(MILLIS));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2016-01-15 18:18:33"), extend.getTsDate("2016-01-15 18:18:33"));
        // Unlike getDate, getTsDate does not accept null.
        assertThrows(NullPointerException.class, () -> extend.getTsDate(null));

        // Null reads as 0, and decimal text is not accepted as an integer.
        assertEquals(0, extend.getInteger(null));
        assertEquals(12, extend.getInteger("12"));
        assertThrows(NumberFormatException.class, () -> extend.getInteger("1.5"));
        assertEquals(false, extend.getBoolean(null));
        // y reads as true, but 1 does not.
        assertEquals(true, extend.getBoolean("y"));
        assertEquals(false, extend.getBoolean("1"));
        assertEquals(0.0, extend.getDouble(null));
        assertEquals(2.5, extend.getDouble("2.5"));
        // The db type picks the result: int gives an Integer, varchar keeps the text, and null
        // stays null.
        assertEquals(3, extend.getEnum("3", "int"));
        assertEquals("3", extend.getEnum("3", "varchar"));
        assertNull(extend.getEnum(null, "int"));
    }
}

/*
 * Tests translating between Order entities and template JSON through TranslateDataUtil,
 * TranslateDataServiceImpl, the formula helper and the reference translator. Setup stores the
 * order template, registers metadata for the two entity classes and loads the card page so the
 * template is cached under tenant sys. Each JSON item is checked for its raw pk and its display
 * value. The tests cover translation by template key and by field id, lists of entities, a custom
 * translator factory, JSON back to typed entities, re-reading after a cache reset, and formulas.
 */
package iuap.uitemplate.translate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.yonyou.iuap.context.InvocationInfoProxy;
import com.yonyou.iuap.persistence.vo.BaseEntity;
import com.yonyou.metadata.spi.ITypeEnum;

import iuap.uitemplate.base.context.ContextHolder;
import iuap.uitemplate.rt.profile.UITemplateCacheManager;
import iuap.uitemplate.rt.util.TranslateDataUtil;
import iuap.uitemplate.translate.impl.TranslateDataServiceImpl;
import iuap.uitemplate.translate.translator.DataTypeParam;
import iuap.uitemplate.translate.translator.DataTypeResult;
import iuap.uitemplate.translate.translator.DataTypeTranslateFactory;
import iuap.uitemplate.translate.translator.DataTypeTranslator;
import iuap.uitemplate.translate.translator.RefDataTypeTranslator;
import iuap.uitemplate.translate.translator.RefParam;
import iuap.uitemplate.translate.translator.StringDataTypeTranslator;
import iuap.uitemplate.translate.util.TranslateDataFormulaHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.elvilin.TestMetadata;
import org.elvilin.TestProgram;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TranslateDataServiceTest {

    /**
     * Passed as the template argument to every translation; it names template p-order, the one
     * stored in start.
     */
    private static final String TEMPLATE = "[{\"pk_temp\":\"p-order\"}]";

    /**
     * The namespace and metadata name set in the constructor tie this class to the metadata
     * registered in start; the getters and setters are what translation reads and fills, with
     * lines holding the body rows.
     */
    public static class Order extends BaseEntity {
        private String code;
        private Integer qty;
        private Double price;
        private Boolean paid;
        private Date orderDate;
        private Integer status;
        private String department;
        private List<OrderLine> lines;

        public Order() {
            setNamespace("test.order");
            setMetaDefinedName("Order");
        }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public Integer getQty() { return qty; }
        public void setQty(Integer qty) { this.qty = qty; }
        public Double getPrice() { return price; }
        public void setPrice(Double price) { this.price = price; }
        public Boolean getPaid() { return paid; }
        public void setPaid(Boolean paid) { this.paid = paid; }
        public Date getOrderDate() { return orderDate; }
        public void setOrderDate(Date orderDate) { this.orderDate = orderDate; }
        public Integer getStatus() { return status; }
        public void setStatus(Integer status) { this.status = status; }
        public String getDepartment() { return department; }
        public void setDepartment(String department) { this.department = department; }
        public List<OrderLine> getLines() { return lines; }
        public void setLines(List<OrderLine> lines) { this.lines = lines; }
    }

    /**
     * Body row entity, linked to the metadata name OrderLine in the same namespace.
     */
    public static class OrderLine extends BaseEntity {
        private String name;
        private Double amount;

        public OrderLine() {
            setNamespace("test.order");
            setMetaDefinedName("OrderLine");
        }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Double getAmount() { return amount; }
        public void setAmount(Double amount) { this.amount = amount; }
    }

    /** A factory of another module: its string translator marks the show value. */
    public static class MarkingFactory extends DataTypeTranslateFactory {
        @Override
        public DataTypeTranslator getSpecialDataTypeTranslator(DataTypeParam param) {
            // Returns null for every type but String; in the test below, qty still translates to
            // plain 3.
            return !ITypeEnum.TYPE_String.type.equals(param.getDataType()) ? null : new StringDataTypeTranslator() {
                @Override
                public DataTypeResult getShowValue(DataTypeParam value) {
                    // Takes the normal string result and prefixes "*", so A001 shows as *A001.
                    DataTypeResult result = super.getShowValue(value);
                    result.setShowValue("*" + result.getShowValue());
                    return result;
                }
            };
        }
    }

    /**
     * The page of the template is loaded first, so the translations find the template in the cache
     * that loadtemplate fills (under the tenant "sys" that it names).
     */
    @BeforeAll
    static void start() throws Exception {
        // The steps must run in this order: metadata and the stored template must exist before
        // loadtemplate reads them, and the tenant must match the cache key sys_p-order checked
        // after the reset.
        TestProgram.start(Map.of());
        TestProgram.storeTemplate("p-order", "c-order", "/templates/order.json", "orders", "card1");
        TestMetadata.registerOrder(Order.class, OrderLine.class);
        TestProgram.post(TestProgram.CONTEXT + "/elvilin/rt_ctr/loadtemplate", "funcnode=orders&nexuskey=card1&pageTemplate=card");
        InvocationInfoProxy.setTenantid("sys");
    }

    /**
     * Builds the same order each time, changing only the code; the second line has no amount, so
     * it stays null.
     */
    static Order order(String code) {
        Order order = new Order();
        order.setCode(code);
        order.setQty(3);
        order.setPrice(2.5);
        order.setPaid(true);
        order.setOrderDate(new Date(1700000000000L));
        order.setStatus(2);
        order.setDepartment("d1");
        OrderLine first = new OrderLine();
        first.setName("pen");
        first.setAmount(1.5);
        OrderLine second = new OrderLine();
        second.setName("ink");
        order.setLines(List.of(first, second));
        return order;
    }

    @Test
    void entityToJsonByTemplateGivesEachFieldUnderItsTemplateKey() throws Exception {
        JSONObject json = TranslateDataUtil.translateBaseEntity2JsonByTemplate(TEMPLATE, order("A001"));
        JSONObject head = json.getJSONObject("head");
        assertItem(head, "a-code", "A001", "A001");
        assertItem(head, "a-qty", "3", "3");
        assertItem(head, "a-price", "2.5", "2.5");
        assertEquals("2", head.getJSONObject("a-price").getString("scale"));
        assertItem(head, "a-paid", "Y", "Y");
        // The pk is the epoch milliseconds as text; the value is formatted in the default time
        // zone, so the expected text is made with the same pattern instead of a fixed string.
        assertItem(head, "a-date", "1700000000000", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)));
        // Status and department show their display names, not their raw values 2 and d1.
        assertItem(head, "a-status", "2", "完成");
        assertItem(head, "md-dept", "d1", "销售部");
        // f-total is not an Order property; its pk is the text 3+2.5, built from qty 3 and price
        // 2.5.
        assertEquals("3+2.5", head.getJSONObject("f-total").getString("pk"));
        assertEquals("headform", head.getJSONObject("a-code").getString("subFormId"));

        // Each order line becomes one object in body.bodys, and every such object carries
        // subFormId bodyform_1 under its pk item.
        JSONArray bodys = json.getJSONObject("body").getJSONArray("bodys");
        assertEquals(2, bodys.length());
        for (int index = 0; index < bodys.length(); index++) {
            assertEquals("bodyform_1", bodys.getJSONObject(index).getJSONObject("pk").getString("subFormId"));
        }
        assertItem(bodys.getJSONObject(0), "a-lname", "pen", "pen");
        assertItem(bodys.getJSONObject(1), "a-lname", "ink", "ink");
    }

    @Test
    void theExtFactorySettingGivesTheServiceItsTranslators() throws Exception {
        // The property is cleared right after the bean is created, yet the marking still applies,
        // so the factory is taken when the bean is built; createBean makes a new instance and
        // leaves the shared service unchanged.
        System.setProperty("translator.extfactory", MarkingFactory.class.getName());
        TranslateDataServiceImpl marking = ContextHolder.getContext().getAutowireCapableBeanFactory().createBean(TranslateDataServiceImpl.class);
        System.clearProperty("translator.extfactory");
        JSONObject head = marking.translateEntityToJSONByTemplate(TEMPLATE, order("A001")).getJSONObject("head");
        assertItem(head, "a-code", "A001", "*A001");
        assertItem(head, "a-qty", "3", "3");
    }

    @Test
    void entityToJsonGivesEachFieldUnderItsOwnFieldId() throws Exception {
        // The argument order is the reverse of translateBaseEntity2JsonByTemplate; here the date
        // pk is Date.toString() and the value shows only yyyy-MM-dd.
        JSONObject json = TranslateDataUtil.translateBaseEntity2Json(order("A001"), TEMPLATE);
        JSONObject head = json.getJSONObject("head");
        assertItem(head, "a-code", "A001", "A001");
        assertItem(head, "a-date", new Date(1700000000000L).toString(), new SimpleDateFormat("yyyy-MM-dd").format(new Date(1700000000000L)));
        assertItem(head, "a-status", "2", "完成");
        assertEquals("d1", head.getJSONObject("md-dept").getString("pk"));
        JSONArray bodys = json.getJSONObject("body").getJSONArray("bodys");
        assertEquals(2, bodys.length());
        assertItem(bodys.getJSONObject(0), "a-lamount", "1.5", "1.5");

        // Each entity becomes one entry of entitiesData in input order, so index 1 is the A2
        // order.
        JSONArray entities = TranslateDataUtil.translateEntitysToJSON(new BaseEntity[] { order("A1"), order("A2") }, TEMPLATE)
                .getJSONArray("entitiesData");
        assertEquals(2, entities.length());
        assertItem(entities.getJSONObject(1), "a-code", "A2", "A2");
    }

    @Test
    void pageJsonToEntityGivesTheMetadataTypes() throws Exception {
        // String values are converted to the metadata types: "5" to Integer 5, "1.5" to Double,
        // "Y" to true, and "2026-01-15" to midnight of that day in the default time zone.
        Order order = (Order) TestProgram.bean(ITranslateDataService.class).translateJSONToEntityByTemplateAndJsonData(TEMPLATE,
                "{\"head\":{\"a-code\":\"B1\",\"a-qty\":\"5\",\"a-price\":\"1.5\",\"a-paid\":\"Y\","
                        + "\"a-date\":\"2026-01-15\",\"a-status\":\"1\",\"md-dept\":\"d1\"}}", Order.class.getName());
        assertEquals("B1", order.getCode());
        assertEquals(5, order.getQty());
        assertEquals(1.5, order.getPrice());
        assertEquals(true, order.getPaid());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-01-15"), order.getOrderDate());
        assertEquals(1, order.getStatus());
        assertEquals("d1", order.getDepartment());

        // The class of the head and of each body row comes from its cls key, and the date can also
        // arrive as epoch milliseconds.
        Object[] objects = TestProgram.bean(ITranslateDataService.class).translateJsonToValueObjects("{\"head\":{\"cls\":\""
                + Order.class.getName() + "\",\"a-code\":\"B2\",\"a-date\":1700000000000},\"body\":{\"bodys\":[{\"cls\":\""
                + OrderLine.class.getName() + "\",\"a-lname\":\"pen\",\"a-lamount\":\"4.5\"},{\"cls\":\"other\",\"a-lname\":\"x\"}]}}",
                TEMPLATE);
        Order withLines = (Order) objects[0];
        assertEquals(new Date(1700000000000L), withLines.getOrderDate());
        // The row whose cls is "other" does not end up in lines, which holds only the pen row.
        assertEquals(1, withLines.getLines().size());
        assertEquals("pen", withLines.getLines().get(0).getName());
        assertEquals(4.5, withLines.getLines().get(0).getAmount());
    }

    @Test
    void translationReadsTheTemplateAgainAfterResetCache() throws Exception {
        // After the reset the cache entry is gone, yet both translation directions still work.
        assertEquals(200, TestProgram.get(TestProgram.CONTEXT + "/elvilin/rt_ctr/resetCache").statusCode());
        assertNull(UITemplateCacheManager.getInstance().getModelEntity("sys_p-order"));
        assertItem(TranslateDataUtil.translateBaseEntity2JsonByTemplate(TEMPLATE, order("A001")).getJSONObject("head"),
                "a-status", "2", "完成");
        BaseEntity order = TestProgram.bean(ITranslateDataService.class).translateJSONToEntityByTemplateAndJsonData(TEMPLATE,
                "{\"head\":{\"a-qty\":\"7\"}}", Order.class.getName());
        // qty comes back as Integer 7 from the string "7".
        assertEquals(7, order.getAttribute("qty"));
    }

    @Test
    void formulasSkipItemsWithoutAnItemCode() throws Exception {
        // Insertion order puts f-note, which has no itemCode, before the other items, so the
        // helper must skip it and still run the formula on f-total.
        Map<String, Object> items = new LinkedHashMap<>();
        items.put("f-note", Map.of("fieldId", "f-note"));
        items.put("a-qty", Map.of("fieldId", "a-qty", "itemCode", "Order.qty"));
        items.put("f-total", Map.of("fieldId", "f-total", "itemCode", "Order.total", "formula", "[Order.qty]"));
        JSONObject json = new JSONObject("{\"a-qty\":{\"value\":\"3\"},\"f-total\":{}}");
        TranslateDataFormulaHelper.execLoadFormulas(items, order("A001"), json);
        // The formula [Order.qty] reads qty 3 from the order and writes it as f-total's pk.
        assertEquals("3", json.getJSONObject("f-total").getString("pk"));
    }

    @Test
    void referenceShowsTheRecordNameElseThePk() {
        // Reference lookup: d1 gives the record's name; the unknown d9 falls back to the pk
        // itself; a blank refName gives no show value; a null value gives no pk.
        DataTypeParam param = new DataTypeParam();
        param.setDataType(ITypeEnum.ENTITY.type);
        param.setRefParam(new RefParam());
        param.getRefParam().setRefId("md-dept");
        param.getRefParam().setRefName("department");
        param.setValue("d1");
        RefDataTypeTranslator translator = new RefDataTypeTranslator();
        assertEquals("销售部", translator.getShowValue(param).getShowValue());
        param.setValue("d9");
        assertEquals("d9", translator.getShowValue(param).getShowValue());
        param.getRefParam().setRefName(" ");
        assertNull(translator.getShowValue(param).getShowValue());
        param.setValue(null);
        assertNull(translator.getShowValue(param).getPk());
    }

    /**
     * The key is passed as the assertion message so a failure names the item.
     */
    private static void assertItem(JSONObject json, String key, String pk, String value) throws Exception {
        assertEquals(pk, json.getJSONObject(key).getString("pk"), key);
        assertEquals(value, json.getJSONObject(key).getString("value"), key);
    }
}

/*
 * Tests the template storage services against a database started once for the class. Each test
 * writes templates and nexus rows through the services or by direct SQL, then reads them back
 * through the services' lookups. The services and the JdbcTemplate are static and shared by all
 * tests, so the tenant, the query strategy property and the three template tables are reset after
 * every test.
 */
package iuap.uitemplate.rt.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.yonyou.iuap.context.InvocationInfoProxy;

import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.entity.UITempNexusEntity;
import iuap.uitemplate.rt.entity.UITemplateEntity;
import iuap.uitemplate.rt.service.inf.IUITempNexusService;
import iuap.uitemplate.rt.service.inf.IUITempService;
import iuap.uitemplate.rt.service.inf.UITemplateEntityService;
import iuap.uitemplate.rt.util.UITenantTempDataManager;
import iuap.uitemplate.rt.vo.QueryParamVO;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.elvilin.TestProgram;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class TemplateStorageTest {

    /**
     * Set once in start and reused by every test, which is why the per-test state is cleared in
     * clear rather than rebuilt.
     */
    private static IUITempService templates;
    private static IUITempNexusService nexuses;
    private static JdbcTemplate jdbc;

    @BeforeAll
    static void start() throws Exception {
        // The program must be running before its beans and JDBC handle can be fetched on the
        // following lines.
        TestProgram.start(Map.of());
        templates = TestProgram.bean(IUITempService.class);
        nexuses = TestProgram.bean(IUITempNexusService.class);
        jdbc = TestProgram.jdbc();
    }

    @AfterEach
    void clear() {
        // Some tests set a tenant or the query strategy; without this reset, a later test would
        // run under tenant t1 or strategy 3 and pick different templates.
        InvocationInfoProxy.setTenantid(null);
        System.clearProperty("uitemplate.querystrategy");
        for (String table : new String[] { "ui_temp", "ui_temp_nexus", "ui_temp_nexus_base" }) {
            // The table names come from the fixed array above, so each delete empties one of the
            // three tables the tests write to.
            jdbc.update("delete from " + table);
        }
    }

    /**
     * Saves a template with form name "form " plus its pk and the JSON as UTF-8 bytes, and returns
     * whatever key the service reports; the first test expects this to be the pk it was given.
     */
    private static String store(String pk, String tenant, String json) {
        UITempEntity template = new UITempEntity();
        template.setPk_temp(pk);
        template.setTenant_id(tenant);
        template.setTempform_name("form " + pk);
        template.setJsontemp(json.getBytes(StandardCharsets.UTF_8));
        return templates.addSaveTempModel(template);
    }

    /**
     * Writes the row by SQL so the test chooses pk_nexus and the exact isdefault text; every row
     * uses funnode f1 and nexuskey k1, the pair that pkOfQuery asks for.
     */
    private static void nexus(String pkNexus, String pkTemp, String tenant, String isdefault) {
        jdbc.update("insert into ui_temp_nexus (pk_nexus, pk_temp, funnode, nexuskey, tenant_id, isdefault) values (?, ?, 'f1', 'k1', ?, ?)",
                pkNexus, pkTemp, tenant, isdefault);
    }

    /**
     * Base rows have no tenant or isdefault column set, so they can only serve as the fallback in
     * the query-strategy test.
     */
    private static void base(String pkNexus, String pkTemp) {
        jdbc.update("insert into ui_temp_nexus_base (pk_nexus, pk_temp, funnode, nexuskey) values (?, ?, 'f1', 'k1')", pkNexus, pkTemp);
    }

    /**
     * Returns the pk of the template that the f1/k1 query selects, or null when the service finds
     * none.
     */
    private static String pkOfQuery() {
        QueryParamVO query = new QueryParamVO();
        query.setFunnode("f1");
        query.setNexuskey("k1");
        UITempEntity found = templates.queryTemplateByQueryParamVO(query);
        return found == null ? null : found.getPk_temp();
    }

    @Test
    void templateServiceStoresAndFindsTemplates() {
        assertEquals("p1", store("p1", "t1", "{\"a\":1}"));
        store("p2", "t1", "{\"b\":2}");
        store("p3", "t2", "{\"c\":3}");
        // The base row ties nexuskey k1 to p1; the nexuskey and query-param lookups below depend
        // on it.
        base("n1", "p1");

        UITempEntity p1 = templates.queryTempModelByPK("p1");
        assertEquals("form p1", p1.getTempform_name());
        // uts is never set by the test, so a non-null value shows that storage filled it in.
        assertNotNull(p1.getUts());
        p1.setTempform_name("renamed");
        p1.setJsontemp("{\"a\":2}".getBytes(StandardCharsets.UTF_8));
        templates.updateTempModel(p1);
        assertEquals("renamed", templates.queryTempModelByPK("p1").getTempform_name());
        assertArrayEquals("{\"a\":2}".getBytes(StandardCharsets.UTF_8), templates.queryTempJsonByPk("p1"));

        assertEquals("p1", templates.queryTempModelByNexuskey("k1").getPk_temp());
        assertArrayEquals("{\"a\":2}".getBytes(StandardCharsets.UTF_8), templates.queryTempJsonByNexuskey("k1"));
        QueryParamVO query = new QueryParamVO();
        query.setFunnode("f1");
        query.setNexuskey("k1");
        assertArrayEquals("{\"a\":2}".getBytes(StandardCharsets.UTF_8), templates.queryTemplateJsonByQueryParamVO(query));

        // p3 belongs to tenant t2, so only p1 and p2 are counted for t1.
        assertEquals(2, templates.geTempList("t1", new String[] { "p1", "p2", "p3" }).size());
        assertEquals(1, templates.querysysList("t2").size());
        // A tenant with no templates gives null, not an empty list.
        assertNull(templates.querysysList("t3"));
        assertNull(templates.geTempList("t3", new String[] { "p1" }));

        // After the delete, both the model lookup and the JSON lookup for p2 give null.
        templates.deleteTemplateBypktemp("p2");
        assertNull(templates.queryTempModelByPK("p2"));
        assertNull(templates.queryTempJsonByPk("p2"));
        assertNull(templates.queryTempModelByNexuskey("none"));
    }

    /**
     * A template with no JSON and no tenant can still be saved; the JSON lookups then give null,
     * and the parse endpoint answers an empty array instead of an error.
     */
    @Test
    void aTemplateWithNoJsonIsStoredAndParsesToNoFields() throws Exception {
        UITempEntity template = new UITempEntity();
        template.setPk_temp("p1");
        assertEquals("p1", templates.addSaveTempModel(template));
        base("n1", "p1");
        assertNull(templates.queryTempJsonByPk("p1"));
        assertNull(templates.queryTempJsonByNexuskey("k1"));
        assertEquals("[]", TestProgram.post(TestProgram.CONTEXT + "/elvilin/rt_ctr/parsetemplate", "funcnode=f1&nexuskey=k1").body());
    }

    @Test
    void queryParamPicksTheLastDefaultNexusRowElseTheFirstBaseRow() {
        store("p1", null, "{}");
        store("p2", null, "{}");
        store("p3", null, "{}");
        assertNull(pkOfQuery());

        base("b1", "p3");
        base("b2", "p2");
        assertEquals("p3", pkOfQuery());

        nexus("n1", "p1", "t1", "N");
        assertEquals("p3", pkOfQuery());
        nexus("n2", "p1", "t1", "Y");
        nexus("n3", "p2", "t2", "true");
        assertEquals("p2", pkOfQuery());

        // Setting tenant t1 alone leaves the result at p2; with strategy 3, t1's own default n2
        // gives p1; for tenant t9, which has no nexus rows, the query falls back to the first base
        // row, p3.
        InvocationInfoProxy.setTenantid("t1");
        assertEquals("p2", pkOfQuery());
        System.setProperty("uitemplate.querystrategy", "3");
        assertEquals("p1", pkOfQuery());
        InvocationInfoProxy.setTenantid("t9");
        assertEquals("p3", pkOfQuery());
    }

    @Test
    void nexusServiceStoresAndFiltersNexusRows() {
        UITempNexusEntity row = new UITempNexusEntity();
        row.setPk_nexus("n1");
        row.setFunnode("f1");
        row.setNexuskey("k1");
        row.setTenant_id("t1");
        // The first row gets a generated key, while adding the second returns null; both rows are
        // still stored, since the query for t1 with no nexuskey later finds two.
        String generated = nexuses.addSaveTempNexusModel(row);
        assertNotNull(generated);
        UITempNexusEntity other = new UITempNexusEntity();
        other.setPk_temp("p2");
        other.setFunnode("f1");
        other.setNexuskey("k2");
        other.setTenant_id("t1");
        assertNull(nexuses.addSaveTempNexusModel(other));

        row.setNexuskey_name("card one");
        nexuses.updateTempNexusModel(row);

        // The generated key is the pk this row is stored under, and the update above must have
        // reached that row.
        List<UITempNexusEntity> found = nexuses.queryTempNexusModelByPK(generated, "f1", "k1", "t1");
        assertEquals(1, found.size());
        assertEquals("card one", found.get(0).getNexuskey_name());
        // A null pk and a null nexuskey act as wildcards; a tenant with no rows gives null rather
        // than an empty list.
        assertEquals(2, nexuses.queryTempNexusModelByPK(null, "f1", null, "t1").size());
        assertNull(nexuses.queryTempNexusModelByPK(null, "f1", null, "t2"));
        // A nexuskey containing quotes is matched as literal text, so nothing matches and null
        // comes back.
        assertNull(nexuses.queryTempNexusModelByPK(null, "f1", "k1' or '1'='1", "t1"));

        assertEquals(2, nexuses.queryNode("t1").size());
        // The two rows have nexuskeys k1 and k2, so there are two distinct keys for f1 under t1.
        assertEquals(2, nexuses.queryDistinctNexuskey("f1", "t1").size());
        assertNull(nexuses.queryDistinctNexuskey("f1", "t2"));
    }

    @Test
    void templateEntityServiceQueriesByIdAllAndCode() {
        // Both rows share code c1, which gives queryByCode two matches.
        jdbc.update("insert into ui_template (id, code, name, funnode) values ('e1', 'c1', 'one', 'f1'), ('e2', 'c1', 'two', 'f2')");
        UITemplateEntityService service = TestProgram.bean(UITemplateEntityService.class);
        assertEquals("one", service.query("e1").getName());
        // A blank id and an unknown id both give null, whereas queryByCode with no match gives an
        // empty list.
        assertNull(service.query(" "));
        assertNull(service.query("none"));
        assertEquals(2, service.queryAll().size());
        assertEquals(2, service.queryByCode("c1").size());
        assertEquals(0, service.queryByCode("c2").size());
    }

    @Test
    void initDataCopiesBaseRowsToTheCurrentTenant() {
        InvocationInfoProxy.setTenantid("t1");
        UITenantTempDataManager.getInstance().initData();
        // With the base table empty, initData copies nothing for the tenant.
        assertEquals(0, jdbc.queryForObject("select count(*) from ui_temp_nexus", Integer.class));

        jdbc.update("insert into ui_temp_nexus_base (pk_nexus, pk_temp, funnode, funnode_name, nexuskey, nexuskey_name)"
                + " values ('b1', 'p1', 'f1', 'node', 'k1', 'key'), ('b2', 'p2', 'f2', 'node2', 'k2', 'key2')");
        UITenantTempDataManager.getInstance().initData();
        // Ordering by pk_temp makes row 0 the copy of b1; the map keys are upper case, as the
        // database reports the column names.
        List<Map<String, Object>> rows = jdbc.queryForList("select * from ui_temp_nexus order by pk_temp");
        assertEquals(2, rows.size());
        assertEquals("p1", rows.get(0).get("PK_TEMP"));
        assertEquals("node", rows.get(0).get("FUNNODE_NAME"));
        assertEquals("key", rows.get(0).get("NEXUSKEY_NAME"));
        // Each copy takes the current tenant t1, has SYSFLAG Y and gets its own pk_nexus instead
        // of the base row's.
        for (Map<String, Object> row : rows) {
            assertEquals("t1", row.get("TENANT_ID"));
            assertEquals("Y", row.get("SYSFLAG"));
            assertNotEquals("b1", row.get("PK_NEXUS"));
        }
    }
}

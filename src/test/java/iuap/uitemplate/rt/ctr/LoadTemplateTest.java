/*
 * Drives the loadtemplate endpoint of the running test program over HTTP, with one stored template
 * p-order linked to function node orders under several nexus keys. It checks the rendered card.js
 * and card.html. A second load must reuse the cached page until resetCache or a newer uts, and the
 * SaaS cache must follow the same rules. A failed write must leave the old page and be retried,
 * and unknown templates or paths leaving the output root must fail. Each test inserts its own
 * nexus row, so cache state from one test does not reach another.
 */
package iuap.uitemplate.rt.ctr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yonyou.iuap.cache.SaasCacheManager;

import java.net.http.HttpResponse;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.elvilin.TestProgram;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadTemplateTest {

    private static final String LOAD = TestProgram.CONTEXT + "/elvilin/rt_ctr/loadtemplate";

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start(Map.of());
        TestProgram.storeTemplate("p-order", "c-order", "/templates/order.json", "orders", "card1");
    }

    private static String load(String funcnode, String nexuskey) throws Exception {
        // The form posts the function node, the nexus key and the page template name.
        HttpResponse<String> response = TestProgram.post(LOAD, "funcnode=" + funcnode + "&nexuskey=" + nexuskey + "&pageTemplate=card");
        assertEquals(200, response.statusCode(), response.body());
        JSONObject answer = new JSONObject(response.body());
        // The answer's id and name are both the nexus key; the url points at the rendered page.
        assertEquals(nexuskey, answer.getString("id"));
        assertEquals(nexuskey, answer.getString("name"));
        return answer.getString("url");
    }

    private static Path page(String nexuskey, String extension) {
        return TestProgram.home.resolve("uitemplate/sys/p-order/orders/" + nexuskey + "/card." + extension);
    }

    @Test
    void rendersThePageFromTheTemplateAndServesIt() throws Exception {
        String url = load("orders", "card1");
        // The url starts with the rtname context, then the output path; ?ts= is present when the
        // page was rendered in this call.
        assertTrue(url.startsWith("/uitemplate_rt/uitemplate/sys/p-order/orders/card1/card?ts="), url);

        String js = Files.readString(page("card1", "js"));
        assertTrue(js.contains("name: '订单'") && js.contains("describe: '订单卡片'"), js);
        // Each field entry is keyed by field id and carries its label, the BO item code, the
        // required flag, pk_bo and the component key.
        assertTrue(js.contains("'a-code':{'label':'编码','itemCode':'Order.code','required':'true','pk_bo':'c-order','componentKey':'TextArea'"), js);
        // the calculated number field's default is its formula 2*(3+4), evaluated
        assertTrue(js.contains("'calculate':'true','enable':false") && js.contains("'default':'14'"), js);
        // The enum field's default is kept as its stored value '2'.
        assertTrue(js.contains("'a-status':{'label':'状态','itemCode':'Order.status','pk_bo':'c-order','default':'2'}"), js);
        // The date default is today's date in yyyy-MM-dd, so the expected text is computed when
        // the test runs.
        assertTrue(js.contains("'default':'" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "','fieldId':'a-date'"), js);
        // A date interval component names its start and end fields, and each of those also appears
        // as a field of its own.
        assertTrue(js.contains("'componentKey':'Dateinterval','fieldId':'f-period','startField':'f-start','endField':'f-end'"), js);
        assertTrue(js.contains("'f-start':{'label':'开始'") && js.contains("'fieldId':'f-start','pk_bo':'c-order'}"), js);
        assertTrue(js.contains("'f-end':{'label':'结束'") && js.contains("'format':'YYYY-MM-DD','pk_bo':'c-order'}"), js);
        assertTrue(js.contains("'componentKey':'Phone','type':'string','fieldId':'f-phone'"), js);
        // Table fields go under bodyform_1, the bodyform_ prefix plus the table's subFormId, the
        // same naming Json2ObjectUtils uses.
        assertTrue(js.contains("bodyform_1: {meta:{'pk_boins':'','id':'bodyform_1','a-lname':{'label':'行名'"), js);
        assertTrue(js.contains("bodyformIds: ['bodyform_1']") && js.contains("datatableIds: ['headform','bodyform_1']"), js);
        assertTrue(js.contains("combodata_a-status:[{name:'\\u65B0\\u5EFA',value:'1'},{name:'\\u5B8C\\u6210',value:'2'}]"), js);
        assertTrue(js.contains("colors: {'f-phone':'red'}") && js.contains("urlListeners:{'f-phone':{'itemListener':'onPhone'}}"), js);

        String path = url.substring(0, url.indexOf('?'));
        // The page served over HTTP is exactly the file written to disk.
        assertEquals(js, TestProgram.get(path + ".js").body());
        HttpResponse<String> html = TestProgram.get(path + ".html");
        assertEquals(Files.readString(page("card1", "html")), html.body());
        assertTrue(html.body().contains("<title>订单</title>"), html.body());
    }

    @Test
    void rendersAgainOnlyAfterResetCacheOrAChangedTemplate() throws Exception {
        // A fresh nexus row gives a key that no earlier load has cached.
        TestProgram.jdbc().update("insert into ui_temp_nexus_base (pk_nexus, pk_temp, funnode, nexuskey) values ('n2', 'p-order', 'orders', 'card2')");
        assertTrue(load("orders", "card2").contains("?ts="));
        long written = Files.getLastModifiedTime(page("card2", "js")).toMillis();

        // The pause lets a rewrite show up as a new modification time.
        Thread.sleep(20);
        // The second load has no ?ts= and leaves the file's time unchanged, so it was answered
        // from the cache without rendering.
        assertFalse(load("orders", "card2").contains("?ts="));
        assertEquals(written, Files.getLastModifiedTime(page("card2", "js")).toMillis());

        assertEquals(200, TestProgram.get(TestProgram.CONTEXT + "/elvilin/rt_ctr/resetCache").statusCode());
        // After resetCache the next load renders again, and the one after is served from the cache
        // once more.
        assertTrue(load("orders", "card2").contains("?ts="));
        assertFalse(load("orders", "card2").contains("?ts="));

        // A uts five seconds later counts as a changed template and forces a new render.
        TestProgram.jdbc().update("update ui_temp set uts = dateadd('SECOND', 5, uts) where pk_temp = 'p-order'");
        assertTrue(load("orders", "card2").contains("?ts="));
    }

    @Test
    void saasCacheKeepsTheSameRefreshRules() throws Exception {
        // A system property wins over uitemplate.properties in PropertyUtil, so this switches the
        // cache to SaasCacheManager for this test only.
        System.setProperty("uitemplate.cachetype", "2");
        try {
            TestProgram.jdbc().update("insert into ui_temp_nexus_base (pk_nexus, pk_temp, funnode, nexuskey) values ('n3', 'p-order', 'orders', 'card3')");
            assertEquals(200, TestProgram.get(TestProgram.CONTEXT + "/elvilin/rt_ctr/resetCache").statusCode());
            assertTrue(load("orders", "card3").contains("?ts="));
            assertTrue(Files.exists(page("card3", "html")));
            // The rendered page is recorded in SaasCacheManager under the profileCache: hash,
            // keyed by the page url without ts.
            assertNotNull(TestProgram.bean(SaasCacheManager.class).hget(null, "profileCache:", "/uitemplate_rt/uitemplate/sys/p-order/orders/card3/card"));
            assertFalse(load("orders", "card3").contains("?ts="));
            TestProgram.jdbc().update("update ui_temp set uts = dateadd('SECOND', 5, uts) where pk_temp = 'p-order'");
            assertTrue(load("orders", "card3").contains("?ts="));
        } finally {
            // Clearing the property and resetting the cache return later tests to the local-map
            // cache with nothing left over from this one.
            System.clearProperty("uitemplate.cachetype");
            TestProgram.get(TestProgram.CONTEXT + "/elvilin/rt_ctr/resetCache");
        }
    }

    @Test
    void aPageThatCannotBeWrittenEndsInAnErrorAndIsWrittenOnTheNextLoad() throws Exception {
        TestProgram.jdbc().update("insert into ui_temp_nexus_base (pk_nexus, pk_temp, funnode, nexuskey) values ('n5', 'p-order', 'orders', 'card5')");
        load("orders", "card5");
        String js = Files.readString(page("card5", "js"));
        TestProgram.jdbc().update("update ui_temp set uts = dateadd('SECOND', 5, uts) where pk_temp = 'p-order'");
        // While card5.js is held under a file lock, the load must fail with 500.
        try (FileChannel channel = FileChannel.open(page("card5", "js"), StandardOpenOption.WRITE); FileLock lock = channel.lock()) {
            assertEquals(500, TestProgram.post(LOAD, "funcnode=orders&nexuskey=card5&pageTemplate=card").statusCode());
        }
        // The old page survives the failed write unchanged.
        assertEquals(js, Files.readString(page("card5", "js")));
        // The failed render was not cached, so the next load renders again and gives ?ts=.
        assertTrue(load("orders", "card5").contains("?ts="));

        // An unknown page template fails on every try, so a failure is not remembered as a result.
        for (int i = 0; i < 2; i++) {
            assertEquals(500, TestProgram.post(LOAD, "funcnode=orders&nexuskey=card5&pageTemplate=nosuch").statusCode());
        }
    }

    @Test
    void unknownTemplateOrPathLeavingItsRootEndsInAnError() throws Exception {
        HttpResponse<String> unknown = TestProgram.post(LOAD, "funcnode=orders&nexuskey=none&pageTemplate=card");
        assertEquals(500, unknown.statusCode());
        // A nexus key with no template row gives an error whose body carries the not-found
        // message.
        assertTrue(unknown.body().contains("未找到相关模板"), unknown.body());

        // This row makes the path-leaving nexus key resolve to a real template, so only the path
        // check can stop the load.
        TestProgram.jdbc().update("insert into ui_temp_nexus_base (pk_nexus, pk_temp, funnode, nexuskey) values ('n4', 'p-order', 'orders', '../../../../x')");
        for (String form : new String[] { "funcnode=orders&nexuskey=../../../../x&pageTemplate=card",
                "funcnode=orders&nexuskey=card1&pageTemplate=../../web" }) {
            HttpResponse<String> outside = TestProgram.post(LOAD, form);
            assertEquals(500, outside.statusCode());
            assertTrue(outside.body().contains("模板路径不合法"), outside.body());
        }
        // Nothing was written outside the output root.
        assertFalse(Files.exists(TestProgram.home.resolve("x")));
    }
}

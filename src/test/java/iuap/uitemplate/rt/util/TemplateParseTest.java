/*
 * Checks the parse endpoint on a stored order template. A known funcnode and nexuskey must give a
 * JSON array with one entry per listed head field. TemplateParseUtil.parse must give the same text
 * directly, and an unknown nexuskey must give a 500 error.
 */
package iuap.uitemplate.rt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.elvilin.TestProgram;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TemplateParseTest {

    /**
     * The form body names the node funcnode, and the endpoint also reads nexuskey.
     */
    private static final String PARSE = TestProgram.CONTEXT + "/elvilin/rt_ctr/parsetemplate";

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start(Map.of());
        TestProgram.storeTemplate("p-order", "c-order", "/templates/order.json", "orders", "card1");
    }

    @Test
    void listsTheFlaggedHeadFieldsOrEndsInAnErrorForAnUnknownTemplate() throws Exception {
        HttpResponse<String> response = TestProgram.post(PARSE, "funcnode=orders&nexuskey=card1");
        assertEquals(200, response.statusCode());
        // Parsing the expected array and printing it again with jettison lets the comparison use
        // the same key order and escaping as the response; f-phone shows that id and code can
        // differ.
        JSONArray expected = new JSONArray("[{\"id\":\"a-code\",\"columncode\":\"Order.code\",\"code\":\"a-code\",\"title\":\"编码\","
                + "\"componentkey\":\"TextArea\",\"required\":true},{\"id\":\"a-qty\",\"columncode\":\"Order.qty\",\"code\":\"a-qty\","
                + "\"title\":\"数量\",\"componentkey\":\"NumberComponent\",\"required\":false},{\"id\":\"f-phone\","
                + "\"columncode\":\"Order.phone\",\"code\":\"a-phone\",\"title\":\"电话\",\"componentkey\":\"Phone\",\"required\":false}]");
        assertEquals(expected.toString(), response.body());
        // parse takes the nexuskey first and the funcnode second, the reverse of the request
        // fields.
        assertEquals(response.body(), TemplateParseUtil.parse("card1", "orders"));

        HttpResponse<String> unknown = TestProgram.post(PARSE, "funcnode=orders&nexuskey=none");
        assertEquals(500, unknown.statusCode());
        // The message is passed as the assertion text so a failure shows the full error body.
        assertTrue(unknown.body().contains("未找到相关模板"), unknown.body());
    }
}

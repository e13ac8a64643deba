/*
 * Stores a template containing reference fields together with two rows in ui_ref, loads its card
 * page through loadtemplate, and checks the card.js that the load writes. The test asserts on
 * exact substrings of the generated script to pin down each reference field's label, refmodel and
 * refcfg.
 */
package iuap.uitemplate.rt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Map;

import org.elvilin.TestProgram;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReferenceFieldTest {

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start(Map.of());
        // Registers template p-ref from the resource under funcnode refs and nexuskey card1; c-ref
        // is what later shows up as each field's pk_bo.
        TestProgram.storeTemplate("p-ref", "c-ref", "/templates/reference.json", "refs", "card1");
        // The refcode of each row ("dept" and "user") is what a field's reference is looked up by,
        // and refname and refurl are copied into its refmodel.
        TestProgram.jdbc().update("insert into ui_ref (pk_ref, refcode, refname, refurl) values"
                + " ('r1', 'dept', '部门', '/ref/dept/'), ('r2', 'user', '用户', '/ref/user/')");
    }

    @Test
    void referenceFieldsGetTheModelTheReferenceServiceAnswers() throws Exception {
        assertEquals(200, TestProgram.post(TestProgram.CONTEXT + "/elvilin/rt_ctr/loadtemplate",
                "funcnode=refs&nexuskey=card1&pageTemplate=card").statusCode());
        // The page script is written under the program home at
        // uitemplate/sys/<pk>/<funcnode>/<nexuskey>/card.js.
        String js = Files.readString(TestProgram.home.resolve("uitemplate/sys/p-ref/refs/card1/card.js"));
        // The dept field's refmodel carries that row's name and url with isNotLeafSelected true,
        // and its refcfg turns multi-select on.
        assertTrue(js.contains("'r-dept':{'label':'部门','pk_bo':'c-ref','refmodel':'{\"refCode\":\"dept\",\"refName\":\"部门\","
                + "\"refModelUrl\":\"/ref/dept/\",\"isNotLeafSelected\":true}','fieldId':'r-dept',"
                + "'refcfg':'{\"isMultiSelectedEnabled\":true,\"pageUrl\":\"uitemplate_web\",\"ctx\":\"/uitemplate_rt\"}'}"), js);
        // The user field differs from dept: non-leaf selection and multi-select are both off.
        assertTrue(js.contains("'refmodel':'{\"refCode\":\"user\",\"refName\":\"用户\",\"refModelUrl\":\"/ref/user/\","
                + "\"isNotLeafSelected\":false}','fieldId':'r-user','refcfg':'{\"isMultiSelectedEnabled\":false,"), js);
        // an unregistered reference is logged, and its field has an empty model
        assertTrue(js.contains("'r-none':{'label':'无','pk_bo':'c-ref','refmodel':'','fieldId':'r-none'"), js);
        // outside containers: a numeric fieldId, no multi-select flag or refcode, a date without isSystemDate
        assertTrue(js.contains("\"refModelUrl\":\"/ref/user/\",\"isNotLeafSelected\":true}','fieldId':'7','refcfg':'{\"isMultiSelectedEnabled\":false,"), js);
        assertTrue(js.contains("'componentKey':'DateComponent','type':'string','fieldId':'r-day'}"), js);
    }
}

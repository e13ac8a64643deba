/*
 * Runs an embedded Apache FtpServer with one writable user and starts the test program with
 * template base home type "3", so each render also uploads by FTP. The test loads a page and
 * compares the local card.html and card.js byte for byte with their uploaded copies. It then
 * changes the template and loads again, and last stops the server to see a load fail. The steps
 * share one method because each depends on the state the one before leaves.
 */
package iuap.uitemplate.rt.ctr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.service.inf.IUITempService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.elvilin.TestProgram;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FtpUploadTest {

    private static FtpServer ftpServer;
    private static Path ftpRoot;

    @BeforeAll
    static void start() throws Exception {
        ftpRoot = Files.createTempDirectory("ftp-root");
        FtpServerFactory serverFactory = new FtpServerFactory();
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("tester");
        user.setPassword("secret");
        user.setHomeDirectory(ftpRoot.toString());
        user.setAuthorities(List.of(new WritePermission()));
        // The user is saved into the in-memory user manager; WritePermission lets the program
        // create folders and store files under ftpRoot.
        users.save(user);
        serverFactory.setUserManager(users);
        ListenerFactory listener = new ListenerFactory();
        // Port 0 lets the operating system pick a free port; the chosen one is read back after
        // start and handed to the program as ftp.port.
        listener.setPort(0);
        serverFactory.addListener("default", listener.createListener());
        ftpServer = serverFactory.createServer();
        ftpServer.start();
        int ftpPort = serverFactory.getListener("default").getPort();

        TestProgram.start(Map.of("uitemplate.templatebasehometype", "3", "ftp.serverip", "localhost",
                "ftp.port", String.valueOf(ftpPort), "ftp.username", "tester", "ftp.password", "secret"));
        // the FTP server's tree holds the output root
        Files.createDirectories(ftpRoot.resolve(TestProgram.home.toString().substring(1)));
        TestProgram.storeTemplate("p-order", "c-order", "/templates/order.json", "orders", "card1");
    }

    @AfterAll
    static void stop() {
        ftpServer.stop();
    }

    private static void assertUploaded() throws Exception {
        // The folder is built from the template pk, the function node and the nexus key under
        // uitemplate/sys.
        String folder = "uitemplate/sys/p-order/orders/card1/";
        for (String file : new String[] { "card.html", "card.js" }) {
            Path local = TestProgram.home.resolve(folder + file);
            // The upload lands under the FTP home at the local output root's path minus its
            // leading slash, so the two trees mirror each other.
            Path uploaded = ftpRoot.resolve(TestProgram.home.toString().substring(1)).resolve(folder + file);
            assertArrayEquals(Files.readAllBytes(local), Files.readAllBytes(uploaded), file);
        }
    }

    @Test
    void loadTemplateUploadsThePagesAndReplacesThemWhenTheTemplateChanges() throws Exception {
        String form = "funcnode=orders&nexuskey=card1&pageTemplate=card";
        assertEquals(200, TestProgram.post(TestProgram.CONTEXT + "/elvilin/rt_ctr/loadtemplate", form).statusCode());
        assertUploaded();

        IUITempService templates = TestProgram.bean(IUITempService.class);
        UITempEntity template = templates.queryTempModelByPK("p-order");
        template.setJsontemp(new String(template.getJsontemp(), StandardCharsets.UTF_8).replace("订单卡片", "新的订单卡片")
                .getBytes(StandardCharsets.UTF_8));
        templates.updateTempModel(template);
        // Moving uts five seconds on marks the stored template as changed, so the next load
        // renders and uploads again instead of serving the cached page.
        TestProgram.jdbc().update("update ui_temp set uts = dateadd('SECOND', 5, uts)");
        assertEquals(200, TestProgram.post(TestProgram.CONTEXT + "/elvilin/rt_ctr/loadtemplate", form).statusCode());
        assertUploaded();
        // Together with assertUploaded, the new text shows the changed page was both written
        // locally and uploaded.
        assertTrue(Files.readString(TestProgram.home.resolve("uitemplate/sys/p-order/orders/card1/card.js")).contains("新的订单卡片"));

        // an upload that cannot reach the server fails the load
        ftpServer.stop();
        // uts moves again so the load has to render and upload; with the server stopped the upload
        // fails and the request answers 500.
        TestProgram.jdbc().update("update ui_temp set uts = dateadd('SECOND', 5, uts)");
        assertEquals(500, TestProgram.post(TestProgram.CONTEXT + "/elvilin/rt_ctr/loadtemplate", form).statusCode());
    }
}

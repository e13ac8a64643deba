/*
 * Sets system properties, starts the program through App on port 0 and keeps the bound port for
 * its HTTP helpers. bean and jdbc reach the program's Spring context through ContextHolder, so
 * they work only after start. storeTemplate saves a template through the template service and
 * links it in ui_temp_nexus_base with a plain insert.
 */
package org.elvilin;

import iuap.uitemplate.base.context.ContextHolder;
import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.service.impl.UITempServiceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.sql.DataSource;

import org.eclipse.jetty.server.ServerConnector;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the program as App does, on a free port, with an in-memory database and a temporary
 * output root (each test class runs in a JVM of its own), and calls it.
 */
public final class TestProgram {

    public static final String CONTEXT = "/uitemplate_rt";
    /**
     * Temporary output root made by start.
     */
    public static Path home;
    /**
     * Bound port read back from the server and used in every request URL.
     */
    private static int port;

    public static void start(Map<String, String> settings) throws Exception {
        // Properties are set before App.start so the program sees them at startup; settings are
        // applied last, so they can override the two defaults.
        home = Files.createTempDirectory("uitemplate-home");
        System.setProperty("jdbc.url", "jdbc:h2:mem:uitemplate;DB_CLOSE_DELAY=-1");
        System.setProperty("uitemplate.templatebasehome", home.toString());
        settings.forEach(System::setProperty);
        // Port 0 lets the system pick a free port; the first connector's local port is the one
        // actually bound.
        port = ((ServerConnector) App.start(0).getConnectors()[0]).getLocalPort();
        // Set only after start, since the port is not known before then.
        System.setProperty("ref.basehome", "http://localhost:" + port + CONTEXT);
    }

    public static <T> T bean(Class<T> type) {
        return ContextHolder.getContext().getBean(type);
    }

    public static JdbcTemplate jdbc() {
        // Returns a new JdbcTemplate on each call over the program's DataSource; H2's
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections.
        return new JdbcTemplate(bean(DataSource.class));
    }

    /**
     * Sends the form text exactly as given, so the caller must URL-encode it.
     */
    public static HttpResponse<String> post(String path, String form) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Accept-Charset", "utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build());
    }

    public static HttpResponse<String> get(String path) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).GET().build());
    }

    private static HttpResponse<String> send(HttpRequest request) throws IOException, InterruptedException {
        // Uses a new client per request and decodes the body as UTF-8.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    }

    public static String resource(String name) throws IOException {
        // Names are classpath resource paths. A missing resource makes the stream null, and
        // readAllBytes then throws NullPointerException.
        try (InputStream in = TestProgram.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Stores the template of a test resource through the program's template service, and ties it
     * to funnode and nexuskey for every tenant.
     */
    public static void storeTemplate(String pkTemp, String pkMetadata, String resource, String funnode, String nexuskey)
            throws IOException {
        UITempEntity template = new UITempEntity();
        template.setPk_temp(pkTemp);
        template.setPk_metadata(pkMetadata);
        template.setJsontemp(resource(resource).getBytes(StandardCharsets.UTF_8));
        bean(UITempServiceImpl.class).addSaveTempModel(template);
        // pk_nexus joins the three values, so p-order, orders and card1 give p-orderorderscard1,
        // and storing the same triple twice reuses that key.
        jdbc().update("insert into ui_temp_nexus_base (pk_nexus, pk_temp, funnode, nexuskey) values (?, ?, ?, ?)",
                pkTemp + funnode + nexuskey, pkTemp, funnode, nexuskey);
    }
}

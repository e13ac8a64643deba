package org.elvilin;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.util.PropertyUtil;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class App {
    /**
     * Entry point: serves the web app at http://localhost:&lt;server.port&gt;/&lt;uitemplate.rtname&gt;
     * until the process ends.
     */
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(PropertyUtil.getProperty("server.port"))).join();
    }

    /**
     * Starts embedded Jetty with the web app of uitemplate.basehome (WEB-INF/web.xml) under the
     * context /&lt;uitemplate.rtname&gt;; port 0 takes a free port.
     */
    public static Server start(int port) throws Exception {
        Server server = new Server(port);
        WebAppContext webapp = new WebAppContext(Platform.getBaseHome(), "/" + Platform.getTemplateRTName());
        webapp.setParentLoaderPriority(true);
        webapp.setThrowUnavailableOnStartupException(true);
        server.setHandler(webapp);
        server.start();
        return server;
    }
}

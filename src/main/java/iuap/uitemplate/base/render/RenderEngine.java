package iuap.uitemplate.base.render;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;

import org.springframework.stereotype.Component;

import freemarker.cache.FileTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.SimpleHash;
import freemarker.template.TemplateException;

/**
 * Renders FreeMarker template files.
 */
@Component
public class RenderEngine {

    private final Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);

    public RenderEngine() throws IOException {
        configuration.setDefaultEncoding("UTF-8");
        configuration.setTemplateLoader(new FileTemplateLoader(new File("/")));
    }

    /**
     * The output of tpl for root; with reload the file is read again rather than taken from the
     * template cache.
     */
    public String render(File tpl, SimpleHash root, boolean reload) throws IOException, TemplateException {
        String name = tpl.getCanonicalPath().substring(1);
        if (reload) {
            configuration.removeTemplateFromCache(name);
        }
        StringWriter out = new StringWriter();
        configuration.getTemplate(name).process(root, out);
        return out.toString();
    }
}

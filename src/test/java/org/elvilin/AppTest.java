/*
 * Starts the program once and checks three things: it answers over HTTP, it has created its
 * template tables empty, and its Spring context holds the beans the program fetches by type or by
 * name.
 */
package org.elvilin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.yonyou.iuap.cache.SaasCacheManager;
import com.yonyou.iuap.persistence.bs.dao.MetadataDAO;

import iuap.ref.service.impl.UIrefServiceImpl;
import iuap.uitemplate.base.bo.service.impl.BOQueryServiceImpl;
import iuap.uitemplate.base.context.ContextHolder;
import iuap.uitemplate.base.render.RenderEngine;
import iuap.uitemplate.rt.ctr.UITemplateFTPClient;
import iuap.uitemplate.rt.service.impl.UITempServiceImpl;
import iuap.uitemplate.rt.tenant.datasource.DataSourceFactory;
import iuap.uitemplate.translate.impl.TranslateDataServiceImpl;

import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.web.client.RestTemplate;

class AppTest {

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start(Map.of());
    }

    @Test
    void startedProgramCreatesItsTablesAndAnswersResetCache() throws Exception {
        // resetCache under the program's context path must answer 200, and both template tables
        // must exist with no rows.
        assertEquals(200, TestProgram.get(TestProgram.CONTEXT + "/elvilin/rt_ctr/resetCache").statusCode());
        assertEquals(0, TestProgram.jdbc().queryForObject("select count(*) from ui_temp", Integer.class));
        assertEquals(0, TestProgram.jdbc().queryForObject("select count(*) from ui_temp_nexus_base", Integer.class));
    }

    @Test
    void configurationHoldsTheBeansTheCodeLooksUp() {
        ApplicationContext context = ContextHolder.getContext();
        // The program's holder and the platform holder must hold the same context, so static
        // lookups through either find the same beans.
        assertSame(context, com.yonyou.iuap.context.ContextHolder.getContext());
        for (Class<?> type : new Class<?>[] { RenderEngine.class, UITemplateFTPClient.class, RestTemplate.class,
                UITempServiceImpl.class, TranslateDataServiceImpl.class, BOQueryServiceImpl.class, UIrefServiceImpl.class,
                SaasCacheManager.class, MetadataDAO.class, PlatformTransactionManager.class }) {
            assertNotNull(context.getBean(type), type.getName());
        }
        // Mappers are looked up by bean name, not by type.
        for (String mapper : new String[] { "UITempMapper", "UITempNexusMapper", "UITemplateEntityMapper" }) {
            assertNotNull(context.getBean(mapper), mapper);
        }
        // DataSourceFactory must hand out the same DataSource as the context, so code using either
        // one sees the same database.
        assertSame(context.getBean(DataSource.class), DataSourceFactory.getInstance().getDataSource());
    }
}

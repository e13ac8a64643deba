/*
 * Checks three shared pieces on their own: ComponentFactory's show values, RegistLisenerFactory's
 * listener lookup and DataSourceFactory's choice of data source. The first two are reached as
 * singletons through getInstance. The third needs the test program started so the program's
 * DataSource bean exists.
 */
package iuap.uitemplate.rt.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.yonyou.iuap.context.InvocationInfoProxy;

import iuap.uitemplate.rt.aspect.impl.AfterSaveListener;
import iuap.uitemplate.rt.aspect.impl.BeforeSaveListener;
import iuap.uitemplate.rt.aspect.listener.IAfterSaveListener;
import iuap.uitemplate.rt.aspect.listener.IBeforeSaveListener;
import iuap.uitemplate.rt.aspect.util.Constant;
import iuap.uitemplate.rt.aspect.util.RegistLisenerFactory;
import iuap.uitemplate.rt.component.strategy.ComponentFactory;
import iuap.uitemplate.rt.tenant.datasource.DataSourceFactory;

import java.util.Map;

import javax.sql.DataSource;

import org.elvilin.TestProgram;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class PublicPartsTest {

    @Test
    void componentShowValueRoundsNumbersAndPassesOthersThrough() throws Exception {
        ComponentFactory components = ComponentFactory.getInstance();
        String meta = "{\"descs\":{\"decimalPlace\":\"2\"}}";
        // With decimalPlace 2 from the meta descs, 3.14159 rounds to 3.14.
        assertEquals("3.14", components.getCompShowValue("NumberComponent", "3.14159", meta));
        // 2.5 with no decimals gives 3, so halves round up rather than to the nearest even digit.
        assertEquals("3", components.getCompShowValue("NumberComponent", "2.5", "{\"descs\":{\"decimalPlace\":\"0\"}}"));
        // 1234567.89 keeps every digit, a value a float could not hold exactly.
        assertEquals("1234567.89", components.getCompShowValue("NumberComponent", "1234567.89", meta));
        // 16777217 is 2^24+1, the first integer a float cannot represent, so this shows the value
        // is not narrowed to float.
        assertEquals("16777217", components.getCompShowValue("NumberComponent", "16777217", "{\"descs\":{\"decimalPlace\":\"0\"}}"));
        // An empty value or the text "null" gives null instead of a number.
        assertNull(components.getCompShowValue("NumberComponent", "", meta));
        assertNull(components.getCompShowValue("NumberComponent", "null", meta));
        // Any other component key, known or not, returns the value unchanged and ignores
        // decimalPlace.
        assertEquals("3.14159", components.getCompShowValue("Select", "3.14159", meta));
        assertEquals("a,b", components.getCompShowValue("CheckBox", "a,b", meta));
        assertEquals("x", components.getCompShowValue("Phone", "x", meta));
        assertEquals("x", components.getCompShowValue("NoSuch", "x", meta));
    }

    @Test
    void listenerRegistryGivesTheProjectsListenersOnce() throws Exception {
        RegistLisenerFactory listeners = RegistLisenerFactory.getInstance();
        Object beforeSave = listeners.getListener(Constant.BEFORESAVELISTENER);
        assertInstanceOf(BeforeSaveListener.class, beforeSave);
        // A second lookup returns the same instance, so the registry builds each listener once.
        assertSame(beforeSave, listeners.getListener(Constant.BEFORESAVELISTENER));
        ((IBeforeSaveListener) beforeSave).service(new Object[] { "order" });
        Object afterSave = listeners.getListener(Constant.AFTERSAVELISTENER);
        assertInstanceOf(AfterSaveListener.class, afterSave);
        ((IAfterSaveListener) afterSave).service(new Object[] { "order" });
        // A key with no registered listener gives null rather than an exception.
        assertNull(listeners.getListener(Constant.BEFOREEDITLISTENER));
    }

    @Test
    void dataSourceIsTheTenantsOwnElseTheProgramsOne() throws Exception {
        TestProgram.start(Map.of());
        DataSource programs = TestProgram.bean(DataSource.class);
        assertSame(programs, DataSourceFactory.getInstance().getDataSource());
        // Until this tenant's Tenant gets a data source of its own, the factory keeps giving the
        // program's bean; here t1 gets one.
        InvocationInfoProxy.setTenantid("t1");
        DataSource tenants = new DriverManagerDataSource("jdbc:h2:mem:t1");
        iuap.uitemplate.base.context.InvocationInfoProxy.getInstance().getTenant().setDataSource(tenants);
        assertSame(tenants, DataSourceFactory.getInstance().getDataSource());
        // t2 has no data source of its own, so the factory falls back to the program's bean;
        // tenants are kept apart by their id.
        InvocationInfoProxy.setTenantid("t2");
        assertSame(programs, DataSourceFactory.getInstance().getDataSource());
    }
}

/*
 * Holds a process-wide fallback DataSource and hands out the current tenant's own DataSource
 * whenever the invocation context supplies one.
 */
package iuap.uitemplate.rt.tenant.datasource;

import iuap.uitemplate.base.context.InvocationInfoProxy;

import javax.sql.DataSource;

public class DataSourceFactory {
    /**
     * Created eagerly as the one shared instance, so the fallback set on it serves every caller.
     */
    private static DataSourceFactory factory = new DataSourceFactory();
    private DataSource dataSource;


    public static DataSourceFactory getInstance() {
        return factory;
    }

    public DataSource getDataSource() {
        // The tenant's source wins; the field is returned only when the tenant reports none.
        if (InvocationInfoProxy.getInstance().getTenant().getDataSource() != null) {
            return InvocationInfoProxy.getInstance().getTenant().getDataSource();
        }
        return this.dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}

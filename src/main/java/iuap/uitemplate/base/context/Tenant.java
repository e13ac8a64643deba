package iuap.uitemplate.base.context;

import javax.sql.DataSource;

/**
 * A tenant of the program; its data source is null unless the tenant has one of its own.
 */
public class Tenant {

    private DataSource dataSource;

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}

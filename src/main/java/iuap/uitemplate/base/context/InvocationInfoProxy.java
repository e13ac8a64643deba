package iuap.uitemplate.base.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The current call's tenant, as the platform's invocation context names it.
 */
public class InvocationInfoProxy {

    private static final InvocationInfoProxy instance = new InvocationInfoProxy();

    private final Map<String, Tenant> tenants = new ConcurrentHashMap<String, Tenant>();

    public static InvocationInfoProxy getInstance() {
        return instance;
    }

    public String getTenantId() {
        return com.yonyou.iuap.context.InvocationInfoProxy.getTenantid();
    }

    /**
     * Never null: a call that names no tenant gets the tenant kept under "null".
     */
    public Tenant getTenant() {
        return tenants.computeIfAbsent(String.valueOf(getTenantId()), id -> new Tenant());
    }
}

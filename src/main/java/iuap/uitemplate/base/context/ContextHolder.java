package iuap.uitemplate.base.context;

/**
 * The program's Spring context, as the platform's ContextHolder keeps it; declared as a bean, it
 * is given the context.
 */
public class ContextHolder extends com.yonyou.iuap.context.ContextHolder {
}

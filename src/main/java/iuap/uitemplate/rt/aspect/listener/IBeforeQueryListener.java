/*
 * Hook contract run before a bill query, returning a String result.
 */
package iuap.uitemplate.rt.aspect.listener;

/**
 * 查询单据之前的监听类
 * 
 *
 */
public interface IBeforeQueryListener {
    String service(Object[] queryMap);
}

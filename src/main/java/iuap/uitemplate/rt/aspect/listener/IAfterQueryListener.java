/*
 * Hook contract run after a bill query, returning a String result.
 */
package iuap.uitemplate.rt.aspect.listener;

/**
 * 查询单据之后的监听类
 *
 */
public interface IAfterQueryListener {
    String service(Object[] queryMap);
}

/*
 * Hook contract run after a bill delete, returning a String result.
 */
package iuap.uitemplate.rt.aspect.listener;

/**
 * 删除单据之后的监听类
 *
 */
public interface IAfterDeleteListener {
    String service(Object[] delMap);
}

/*
 * Hook contract run before a bill delete, returning a String result.
 */
package iuap.uitemplate.rt.aspect.listener;

/**
 * 删除单据之前的监听类
 * 
 *
 */
public interface IBeforeDeleteListener {
    String service(Object[] delMap);
}

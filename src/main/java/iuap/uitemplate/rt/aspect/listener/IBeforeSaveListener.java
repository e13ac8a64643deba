/*
 * Hook contract run before saving data; BeforeSaveListener implements it, returning nothing.
 */
package iuap.uitemplate.rt.aspect.listener;

/**
 * 保存数据之前的监听类
 * 
 *
 */
public interface IBeforeSaveListener {
    void service(Object[] saveMap);
}

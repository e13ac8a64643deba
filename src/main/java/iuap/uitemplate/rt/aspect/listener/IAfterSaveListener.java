/*
 * Hook contract run after saving data; AfterSaveListener implements it, returning nothing.
 */
package iuap.uitemplate.rt.aspect.listener;

/**
 * 保存数据后监听类
 * 
 *
 */
public interface IAfterSaveListener {
    void service(Object[] saveMap);
}

/*
 * Listener keys grouped as before/after pairs for save, delete, edit and query. Given to
 * RegistLisenerFactory.getListener, a key is appended to iuap.uitemplate.rt.aspect.impl. to form
 * the class name it loads and caches.
 */
package iuap.uitemplate.rt.aspect.util;

/**
 * 单据切面使用
 *
 */
public class Constant {
	public static final String BEFORESAVELISTENER="BeforeSaveListener";
	public static final String AFTERSAVELISTENER="AfterSaveListener";
	
	public static final String BEFOREDELETELISTENER="BeforeDeleteListener";
	public static final String AFTERDELETELISTENER="AfterDeleteListener";
	
	public static final String BEFOREEDITLISTENER="BeforEditListener";
	public static final String AFTEREDITLISTENER="AfterEditListener";
	
	public static final String BEFOREQUERYLISTENER="BeforeQueryListener";
	public static final String AFTERQUERYLISTENER="AfterQueryLisener";

}

package iuap.uitemplate.rt.aspect.util;

import iuap.uitemplate.base.context.Platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听类注册工厂类
 * 
 *
 */
public class RegistLisenerFactory {
	//包名路径
	private static final String IMPLPACKAGE = "iuap.uitemplate.rt.aspect.impl.";

	// 对象类中缓存对象
	private Map<String, Object> listenerMap = new ConcurrentHashMap<String, Object>();

	/**
	 * Created once when the class loads; every caller shares it and its concurrent map cache.
	 */
	private static RegistLisenerFactory instance = new RegistLisenerFactory();

	private RegistLisenerFactory(){
		
	}
	public static RegistLisenerFactory getInstance() {
		return instance;
	}

	/**
	 * The key is a simple class name under IMPLPACKAGE, so "AfterSaveListener" loads
	 * iuap.uitemplate.rt.aspect.impl.AfterSaveListener, which needs a public no-arg constructor.
	 */
	public Object getListener(String key) throws Exception {
		 Object eventListener=null;
		try{
	        // 根据注册的类key在本地缓存 是否存在
	        if (listenerMap.get(key) == null) {

	            // 加载扫描到的类对象
	            Class<?> listenerClass = Class.forName(IMPLPACKAGE+key);

	            // 生成类实例对象，并保存入本地缓存
	            listenerMap.put(key, listenerClass.newInstance());
	        } 
	        // The first successful lookup caches the instance, so later calls get the same object.
	        eventListener=listenerMap.get(key);
		}catch (Exception e) {
			// Despite the throws clause, any failure is only logged and comes back as null;
			// failures are not cached, so the next call tries again.
			Platform.getUITemplatLogger().error(e.getMessage(),e);
			return null;
		}
        return eventListener;

    }

}

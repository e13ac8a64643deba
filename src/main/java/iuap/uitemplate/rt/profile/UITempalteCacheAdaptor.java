/*
 * Generic cache that keeps values in a synchronized local map or in SaasCacheManager. The choice
 * is made once, in the constructor, from the platform cache type. Each instance namespaces its
 * entries with a prefix, so several adaptors can share one store without key clashes.
 */
package iuap.uitemplate.rt.profile;

import com.yonyou.iuap.cache.SaasCacheManager;
import com.yonyou.iuap.context.ContextHolder;

import iuap.uitemplate.base.context.InvocationInfoProxy;
import iuap.uitemplate.base.context.Platform;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/*
 * cache 适配器,目前在本地和redis之间切换
 */
public class UITempalteCacheAdaptor<V extends Serializable> {

	private Map<String, V> cache = null;

	private SaasCacheManager saasCacheMgr;
	private boolean isRedisType = false;
	/**
	 * Namespace prefix for this adaptor, stored with a trailing colon.
	 */
	private String coverup ="";
	
	/**
	 * A cache type ending in "1" uses a local synchronized map and "2" uses SaasCacheManager; other
	 * values set up neither.
	 */
	public UITempalteCacheAdaptor(String pCoverup) {
		// For example, "modelCache" becomes "modelCache:".
		coverup = pCoverup+":";	
        if (StringUtils.endsWithIgnoreCase(Platform.getCacheType(), "1")) {
           cache =  Collections.synchronizedMap(new HashMap<>());
        } else if (StringUtils.endsWithIgnoreCase(Platform.getCacheType(), "2")) {
        	saasCacheMgr = ContextHolder.getContext().getBean(SaasCacheManager.class);
        	isRedisType =true;
        }
	}

	public V  get(String key) {
		// In SaaS mode the tenant id, prefix and key are passed to hget separately, so entries are
		// kept per tenant. In local mode the lookup key is only the prefix plus the key, for
		// example "modelCache:T1", with no tenant part.
		if(isRedisType)
			return (V) saasCacheMgr.hget(InvocationInfoProxy.getInstance().getTenantId(), coverup, key);
		else
			return cache.get(coverup+key);
	}
	
	public void put(String key,V value) {
		// Writes go through the same branch as get, so a value written in one mode is read back
		// only in that mode.
		if(isRedisType)
			saasCacheMgr.hset(InvocationInfoProxy.getInstance().getTenantId(), coverup, key, value);
		else
			cache.put(coverup+key, value);
	}

}

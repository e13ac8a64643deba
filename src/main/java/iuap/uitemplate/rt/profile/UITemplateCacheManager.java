/*
 * Tracks two caches and compares timestamps across them to decide when a profile must be rebuilt.
 * One cache maps a profile URL to the timestamp it was built from. The other maps a template id to
 * its template entity. needRefreshProfile compares the cached template's uts with the URL's
 * recorded timestamp.
 */
package iuap.uitemplate.rt.profile;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.rt.entity.UITempEntity;

import org.apache.commons.lang.StringUtils;

public class UITemplateCacheManager {

	/*<影响基础数据缓存的ProfileURL，Profile的时间戳>
	 * 
	 */
	private  UITempalteCacheAdaptor<String> profileCache ;
	
	/*<模板ID，模板实体>
	 * 
	 */
	private UITempalteCacheAdaptor<UITempEntity> modelCache ;
	
	/**
	 * Shared instance. getInstance creates it lazily and resetCache replaces it.
	 */
	private static UITemplateCacheManager instance=null;
	
	private UITemplateCacheManager(){
		profileCache = new UITempalteCacheAdaptor<String>("profileCache");
		modelCache = new UITempalteCacheAdaptor<UITempEntity>("modelCache");
	}
	
	public static UITemplateCacheManager getInstance(){
		if(instance==null){
			instance = new UITemplateCacheManager();
		}
		return instance;
	}
	
	//重新创建实例，丢弃原有的缓存对象。
	public static void resetCache(){
		// A new manager builds new adaptors, so local-mode maps start empty. In SaaS mode nothing
		// in the external store is cleared.
		instance = new UITemplateCacheManager();
	}
	
	
	
	public String getProfileTs(String url) {
		return profileCache.get(url);
	}

	public void putProfileTs(String url, String ts) {
		profileCache.put(url, ts);
	}
	
	public UITempEntity getModelEntity(String templateid) {
		return modelCache.get(templateid);
	}
	public String getModelTs(String templateid) {
		// Returns null when the template is not cached. Otherwise it returns the entity's uts in
		// string form.
		UITempEntity entity =  getModelEntity(templateid);
		String ts = null ;
		if(entity!=null)
		ts = entity.getUts().toString();
		return ts;
	}

	public void putModelEntity(String templateid, UITempEntity uiTempEntity) {
		modelCache.put(templateid, uiTempEntity);
	}

	/*
	 * 如果url对应的时间戳和templateid对应的模板时间戳不一致，则需要刷新数据。
	 */
	public boolean needRefreshProfile(String templateid, String url) {
		String modelts = getModelTs(templateid);
		String profilets = getProfileTs(url);
		Platform.getUITemplatLogger().debug("templateid ===" + templateid);
		Platform.getUITemplatLogger().debug("url ===" + url);
		Platform.getUITemplatLogger().debug("modelts ===" + modelts);
		Platform.getUITemplatLogger().debug("profilets ===" + profilets);
		// Equal timestamps, compared ignoring case, mean no refresh. If both are null,
		// equalsIgnoreCase treats them as equal, so nothing is refreshed. A cached template with
		// no recorded profile timestamp does trigger a refresh.
		return !StringUtils.equalsIgnoreCase(modelts, profilets);
	}

}

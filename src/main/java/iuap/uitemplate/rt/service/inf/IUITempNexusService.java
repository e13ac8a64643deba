/*
 * Declares how nexus records, which tie a template key to a function node and a nexus key, are
 * saved, updated and queried; every query method takes a tenant id.
 */
package iuap.uitemplate.rt.service.inf;

import iuap.uitemplate.rt.entity.UITempNexusEntity;

import java.util.List;

public interface IUITempNexusService {
	
	String addSaveTempNexusModel(UITempNexusEntity nexusEntity);
	
	void updateTempNexusModel(UITempNexusEntity nexusEntity);
	
	List<UITempNexusEntity> queryTempNexusModelByPK(String pkTemp, String funnode, String nexuskey, String tenantId);

	List<UITempNexusEntity> queryNode(String tenantId);
	
	List<UITempNexusEntity> queryDistinctNexuskey(String funnode, String tenantId);
}

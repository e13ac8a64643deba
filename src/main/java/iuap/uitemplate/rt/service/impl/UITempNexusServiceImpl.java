/*
 * Spring service that passes template-relation operations straight to UITempNexusDAO. Save returns
 * the DAO's string result. The query methods reorder their arguments so the tenant id comes first,
 * as the DAO expects.
 */
package iuap.uitemplate.rt.service.impl;

import iuap.uitemplate.rt.dao.impl.UITempNexusDAO;
import iuap.uitemplate.rt.entity.UITempNexusEntity;
import iuap.uitemplate.rt.service.inf.IUITempNexusService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UITempNexusServiceImpl implements IUITempNexusService {

	@Autowired
	UITempNexusDAO uiTempNexusDAO;
	@Override
	public String addSaveTempNexusModel(UITempNexusEntity uiTempNexusEntity) {
		// Returns whatever string the DAO's addSave produces, unchanged.
		return uiTempNexusDAO.addSave(uiTempNexusEntity);
	}
	@Override
	public void updateTempNexusModel(UITempNexusEntity uiTempNexusEntity) {
		uiTempNexusDAO.updateSave(uiTempNexusEntity);
	}
	@Override
	public List<UITempNexusEntity> queryTempNexusModelByPK(String syspk_temp,String funnode,String nexuskey, String tenant_id) {
		// Filters arrive in the interface's order and go to the DAO in its own, tenant first.
		return uiTempNexusDAO.query(tenant_id,syspk_temp, funnode, nexuskey);
	}
	@Override
	public List<UITempNexusEntity> queryNode(String tenant_id) {
		return uiTempNexusDAO.queryNode(tenant_id);
	}
	@Override
	public List<UITempNexusEntity> queryDistinctNexuskey(String funnode, String tenant_id) {
		// Parameters arrive as funnode then tenant and are swapped for the DAO, which takes the
		// tenant first. Passing them positionally in the interface's order would filter on the
		// wrong columns.
		return uiTempNexusDAO.queryDistinctNexuskey(tenant_id, funnode);
	}

}

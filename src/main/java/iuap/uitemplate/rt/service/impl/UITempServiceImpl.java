/*
 * Spring service for UI template records, delegating to UITempDAO. Three lookup paths exist: by
 * primary key, by nexus key and by a QueryParamVO. Each returns either the entity itself or just
 * its JSON template bytes. The list, system-list and delete methods pass straight through.
 */
package iuap.uitemplate.rt.service.impl;

import iuap.uitemplate.rt.dao.impl.UITempDAO;
import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.service.inf.IUITempService;
import iuap.uitemplate.rt.vo.QueryParamVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UITempServiceImpl implements IUITempService {
	@Autowired
	UITempDAO uiTempDAO;

	@Override
	public String addSaveTempModel(UITempEntity uiTempEntity) {
		return uiTempDAO.addSave(uiTempEntity);
	}

	@Override
	public void updateTempModel(UITempEntity uiTempEntity) {
		uiTempDAO.updateSave(uiTempEntity);
	}

	@Override
	public UITempEntity queryTempModelByPK(String pk_temp) {
		return uiTempDAO.query(pk_temp);
	}

	@Override
	public byte[] queryTempJsonByPk(String pk_temp) {
		UITempEntity tempEntity = uiTempDAO.query(pk_temp);
		// Null covers two cases: no template found, or a template without JSON content. Callers
		// cannot tell these apart from the return value.
		if (tempEntity != null && tempEntity.getJsontemp() != null) {
			return tempEntity.getJsontemp();
		}
		return null;
	}

	@Override
	public byte[] queryTempJsonByNexuskey(String nexuskey) {
		// The DAO returns a single entity for a nexus key, so when several rows match, which one
		// is returned depends on that DAO.
		UITempEntity tempEntity = uiTempDAO.queryByNexus(nexuskey);
		if (tempEntity != null && tempEntity.getJsontemp() != null) {
			return tempEntity.getJsontemp();
		}
		return null;

	}

	@Override
	public UITempEntity queryTempModelByNexuskey(String nexuskey) {
		return uiTempDAO.queryByNexus(nexuskey);
	}

	@Override
	public UITempEntity queryTemplateByQueryParamVO(QueryParamVO queryParamVO) {
		return uiTempDAO.queryTemplate(queryParamVO);
	}

	@Override
	public byte[] queryTemplateJsonByQueryParamVO(QueryParamVO queryParamVO) {
		// Same null rules as the key-based JSON lookup, applied to the template chosen by the
		// query parameters.
		UITempEntity tempEntity = uiTempDAO.queryTemplate(queryParamVO);
		if (tempEntity != null && tempEntity.getJsontemp() != null) {
			return tempEntity.getJsontemp();
		}
		return null;
	}

	@Override
	public List<UITempEntity> geTempList(String tenant_id, String[] pk_temps) {
		// The tenant id and key array go to the DAO unchanged.
		return uiTempDAO.getTempList(tenant_id, pk_temps);
	}

	@Override
	public List<UITempEntity> querysysList(String tenant_id) {
		return uiTempDAO.querysysList(tenant_id);
	}

	@Override
	public void deleteTemplateBypktemp(String pk_temp) {
		uiTempDAO.deleteTemplateBypktemp(pk_temp);
	}

}

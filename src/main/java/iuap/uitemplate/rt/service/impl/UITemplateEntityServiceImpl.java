/*
 * Spring service that reads template definitions through UITemplateEntityMapper. Class-level
 * @Transactional makes every public method run in a Spring transaction.
 */
package iuap.uitemplate.rt.service.impl;

import iuap.uitemplate.rt.entity.UITemplateEntity;
import iuap.uitemplate.rt.mybatis.mappers.UITemplateEntityMapper;
import iuap.uitemplate.rt.service.inf.UITemplateEntityService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class UITemplateEntityServiceImpl implements UITemplateEntityService {

	@Autowired
	UITemplateEntityMapper uiTemplateEntityMapper;

	@Override
	public UITemplateEntity query(String id) {
		// A null, empty or whitespace id returns null without touching the database. queryByCode
		// has no such guard.
		if(StringUtils.isBlank(id))
			return null;
		else
			return uiTemplateEntityMapper.query(id);
	}

	@Override
	public List<UITemplateEntity> queryAll() {
		return uiTemplateEntityMapper.queryAll();
	}

	@Override
	public List<UITemplateEntity> queryByCode(String code) {
		return uiTemplateEntityMapper.queryByCode(code);
	}



}

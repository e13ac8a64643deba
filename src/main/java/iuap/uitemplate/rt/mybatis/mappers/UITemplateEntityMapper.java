/*
 * Read-only MyBatis mapper for template definitions, queried by id, by code, or all at once.
 */
package iuap.uitemplate.rt.mybatis.mappers;

import com.yonyou.iuap.persistence.mybatis.anotation.MyBatisRepository;

import iuap.uitemplate.rt.entity.UITemplateEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface UITemplateEntityMapper {

    public UITemplateEntity query(@Param("id") String id);

    public List<UITemplateEntity> queryAll();
    
	public List<UITemplateEntity> queryByCode(@Param("code") String code);

}

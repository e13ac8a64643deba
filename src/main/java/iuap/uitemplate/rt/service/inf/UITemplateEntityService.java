/*
 * Declares template entity lookups: one by function node, all templates, and a list by code
 * string.
 */
package iuap.uitemplate.rt.service.inf;

import iuap.uitemplate.rt.entity.UITemplateEntity;

import java.util.List;

public interface UITemplateEntityService {

    UITemplateEntity query(String funnode);

    List<UITemplateEntity> queryAll();

    List<UITemplateEntity> queryByCode(String funcodes);
}

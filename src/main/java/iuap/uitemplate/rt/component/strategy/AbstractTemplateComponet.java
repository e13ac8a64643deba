/*
 * Default strategy for a template component: the shown value is the true value unchanged, and view
 * meta is untouched.
 */
package iuap.uitemplate.rt.component.strategy;

import iuap.uitemplate.rt.vo.ViewMetaVO;

/**
 * 模板拓展：策略
 * 不实现不对系统产生影响
 */
public abstract class AbstractTemplateComponet implements ITemplateComponet {

	@Override
	public String getShowValue(String trueValue, String meta) {
		return trueValue;
	}
	
	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		// nothing todo
	}

}

package iuap.uitemplate.rt.component.strategy;

import iuap.uitemplate.rt.vo.ViewMetaVO;

/**
 * 模板拓展策略：模板上的标签
 */
public interface ITemplateComponet {

	/**
	 * 获取组件显示值
	 * @param trueValue 组件的真实值
	 * @param meta 组件的元数据
	 * @return
	 */
	public abstract String getShowValue(String trueValue, String meta);

	/**
	 * 获取viewMeta
	 * @param viewMetaVO viewmeta的vo对象，其中组件元数据组装viewmetavo的内容list中
	 */
	public abstract void getViewMeta(ViewMetaVO viewMetaVO);

}

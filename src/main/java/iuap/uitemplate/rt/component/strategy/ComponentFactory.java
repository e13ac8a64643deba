package iuap.uitemplate.rt.component.strategy;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.ex.BusinessException;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模板拓展：策略管理
 */
public class ComponentFactory {

	/**
	 * One cached instance per tag, keyed by the full class name COMPACKAGE + tag + "Component" and
	 * reused on every later call.
	 */
	private Map<String, ITemplateComponet> compMap = new ConcurrentHashMap<String, ITemplateComponet>();
	private static ComponentFactory instance = new ComponentFactory();
	private static final String COMPACKAGE = "iuap.uitemplate.rt.component.impl.";

	private ComponentFactory() {
	}

	public static ComponentFactory getInstance() {
		return instance;
	}

	/**
	 * 获取组件显示值
	 * @param key 标签集名称
	 * @param trueValue 真实值
	 * @param meta 组件元数据
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public String getCompShowValue(String key, String trueValue, String meta)
			throws InstantiationException, IllegalAccessException {
		String showValue = trueValue;
		try {
			// Loads and caches the component on first use; no view meta is passed from this path,
			// and a tag without a component class keeps the true value.
			insertComponet(key, null);
			ITemplateComponet currComponet = compMap.get(COMPACKAGE + key
					+ "Component");
			if (currComponet != null)
				showValue = currComponet.getShowValue(trueValue, meta);
		} catch (BusinessException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);

		}
		return showValue;

	}

	/**
	 * 	向组件集合中插入组件
	 * @param compTag 组件标签
	 * @param viewMetaVO viewmeta的vo对象，用来接收viewmetavo组件拼接的内容
	 * @throws BusinessException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private void insertComponet(String compTag, ViewMetaVO viewMetaVO) throws BusinessException,
			InstantiationException, IllegalAccessException {
		// 组件为空则接着组装
		if (compMap.get(COMPACKAGE + compTag + "Component") == null) {
			Class<?> compClass = null;
			try {
				// Example: tag "Ref" resolves to class
				// iuap.uitemplate.rt.component.impl.RefComponent.
				compClass = Class.forName(COMPACKAGE + compTag + "Component");
			} catch (ClassNotFoundException e) {
				Platform.getUITemplatLogger().error(e.getMessage(), e);
				// When no class exists for the tag, the shared meta builder is closed with "}"
				// instead; getCompShowValue passes none.
				if (viewMetaVO != null) {
					StringBuilder strBuilder = viewMetaVO.getCommonMetaBuilder();
					strBuilder.append("}");
				}
			}
			// Only a loaded class is cached, so a tag with no class is looked up again on every
			// call.
			if (compClass != null) {
				compMap.put(COMPACKAGE + compTag + "Component",
						(ITemplateComponet) compClass.newInstance());
			}
		}
	}

	/**
	 * 	获取组件的viewMeta
	 * @param viewMetaVO viewmeta的vo对象，其中含有组装好的viewmeta串数据
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void getViewMeta(ViewMetaVO viewMetaVO)
			throws InstantiationException, IllegalAccessException {
		try {
			insertComponet(viewMetaVO.getKey(), viewMetaVO);
			ITemplateComponet currComponet = compMap.get(COMPACKAGE
					+ viewMetaVO.getKey() + "Component");
			// A tag without a component class leaves no cache entry, so the call is skipped.
			if (currComponet != null)
				currComponet.getViewMeta(viewMetaVO);
		} catch (BusinessException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
			StringBuilder strBuilder = viewMetaVO.getCommonMetaBuilder();
			strBuilder.append("}");
		}
	}
}

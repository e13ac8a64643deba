/*
 * Holds a translator's output for one value: the normalized value in pk, the display text in
 * showValue, an optional scale string and a TemplateItem. All fields start null and have plain
 * accessors.
 */
package iuap.uitemplate.translate.translator;

import iuap.uitemplate.mdadapter.TemplateItem;

public class DataTypeResult {

	private String pk;

	private String showValue;

	private String scale;

	private TemplateItem templateItem;

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public TemplateItem getTemplateItem() {
		return templateItem;
	}

	public void setTemplateItem(TemplateItem templateItem) {
		this.templateItem = templateItem;
	}
}

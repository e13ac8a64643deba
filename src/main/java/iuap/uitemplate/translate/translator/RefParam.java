/*
 * Plain holder for reference settings. RefDataTypeTranslator reads refId to fetch the referenced
 * entity's metadata, and it requires refName to be non-blank before looking anything up. refPk and
 * refDisplayName are stored and returned as given.
 */
package iuap.uitemplate.translate.translator;

/**
 * 参照参数类型
 *
 */
public class RefParam {

	private String refId;
	
	private String refPk;
	
	private String refName;
	
	private String refDisplayName;

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getRefPk() {
		return refPk;
	}

	public void setRefPk(String refPk) {
		this.refPk = refPk;
	}

	public String getRefName() {
		return refName;
	}

	public void setRefName(String refName) {
		this.refName = refName;
	}

	public String getRefDisplayName() {
		return refDisplayName;
	}

	public void setRefDisplayName(String refDisplayName) {
		this.refDisplayName = refDisplayName;
	}
	
	
	
}

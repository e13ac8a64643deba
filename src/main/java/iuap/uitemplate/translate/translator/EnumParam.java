/*
 * Carries the enum id used to fetch enum items and the database type that decides integer
 * conversion in EnumDataTypeTranslator.
 */
package iuap.uitemplate.translate.translator;

public class EnumParam {

	private String dbType;
	public String getDbType() {
		return dbType;
	}
	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	

	
	private String emumId;

	public String getEmumId() {
		return emumId;
	}

	public void setEmumId(String emumId) {
		this.emumId = emumId;
	}
}

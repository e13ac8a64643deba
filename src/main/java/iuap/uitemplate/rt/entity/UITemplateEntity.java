/*
 * Plain holder for a template's primary key, code, name and function node; each field stays null
 * until set, and setters store values unchecked.
 */
package iuap.uitemplate.rt.entity;

/**
 * 模板实体类
 */
public class UITemplateEntity {
	// 主键
	private String id;
	// 编码
	private String code;
	// 名称
	private String name;
	// 功能节点
	private String funnode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFunnode() {
		return funnode;
	}

	public void setFunnode(String funnode) {
		this.funnode = funnode;
	}
}

/*
 * Carries one template record: its key, metadata key, name, timestamp, JSON body as bytes, tenant
 * and system template key. Only the setters for pk_temp and jsontemp write into datamap, so the
 * other fields never reach that map through their setters. The template DAO sets pk_temp on an
 * empty instance to build its lookup probe.
 */
package iuap.uitemplate.rt.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 模板存储（基础表）实体类
 */
public class UITempEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// 主键
	private String pk_temp;
	// 元数据主键
	private String pk_metadata;
	// 模板名称
	private String tempform_name;
	// 时间戳
	private java.util.Date uts;
	// 表单模板json
	private byte[] jsontemp;
	// 数据表对应的字段和字段对应的值列表
	private Map<String, Object> datamap = new HashMap<String, Object>();
	// 租户id
	private String tenant_id;
	// 系统默认模板主键 sys_pk_temp
	private String sys_pk_temp;

	public String getPk_temp() {
		return pk_temp;
	}

	public void setPk_temp(String pk_temp) {
		this.pk_temp = pk_temp;
		datamap.put("pk_temp", pk_temp);
	}

	public byte[] getJsontemp() {
		// Returns a copy, so changes to the result do not reach the entity. A null array stays
		// null.
		return jsontemp == null ? null : jsontemp.clone();
	}

	public void setJsontemp(byte[] jsontemp) {
		// The field keeps a copy, so later changes to the caller's array do not reach it; datamap
		// receives the argument array itself, not that copy.
		this.jsontemp = jsontemp == null ? null : jsontemp.clone();
		datamap.put("jsontemp", jsontemp);
	}

	public Map<String, Object> getDatamap() {
		return datamap;
	}

	public void setDatamap(Map<String, Object> datamap) {
		// Replaces the map wholesale; later calls to setPk_temp or setJsontemp write into the new
		// map, and values in the old map are not carried over.
		this.datamap = datamap;
	}

	public String getPk_metadata() {
		return pk_metadata;
	}

	public void setPk_metadata(String pk_metadata) {
		this.pk_metadata = pk_metadata;
	}

	public String getTempform_name() {
		return tempform_name;
	}

	public void setTempform_name(String tempform_name) {
		this.tempform_name = tempform_name;
	}

	public Date getUts() {
		return uts;
	}

	public void setUts(Date uts) {
		this.uts = uts;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getSys_pk_temp() {
		return sys_pk_temp;
	}

	public void setSys_pk_temp(String sys_pk_temp) {
		this.sys_pk_temp = sys_pk_temp;
	}
}

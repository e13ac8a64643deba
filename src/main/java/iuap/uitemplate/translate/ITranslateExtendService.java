/*
 * The get methods coerce a raw Object into Date, Integer, Boolean, Double or an enum, and every
 * ShowValue method returns a TranslateParam for display.
 */
package iuap.uitemplate.translate;

import java.util.Date;

/**
 * 实体和json的各种转换时，数据转化接口能力
 */
public interface ITranslateExtendService {
    public Date getDate(Object value) throws Exception;
    public Date getTsDate(Object value) throws Exception;
    public Integer getInteger(Object value) throws Exception;
    public Boolean getBoolean(Object value) throws Exception;
    public Double  getDouble(Object value) throws Exception;
    /**
     * className identifies the enum type, which is why the result is only typed Object.
     */
    public Object getEnum(Object value,String className) throws Exception;

    public TranslateParam getDateShowValue(Long value) throws Exception;
    public TranslateParam getDateTimeShowValue(Long value) throws Exception;
    public TranslateParam getEnumShowValue(String param,String value) throws Exception;
    /**
     * Unlike getDouble, this takes a String named pk rather than the value itself.
     */
    public TranslateParam getDoubleShowValue(String pk) throws Exception;
    public TranslateParam getBooleanShowValue(String value) throws Exception;
    public TranslateParam getEntityShowValue( EntityQueryParam entityQueryParam) throws Exception;
    public TranslateParam getTsShowValue(Object value) throws Exception;
    public TranslateParam getShowValue(String param) throws Exception;
}

/*
 * Resolves reference fields to display names. getValue passes the key through unchanged.
 * getShowValue looks up the referenced row by primary key through a MetadataDAO bean and reads its
 * name via the IBDObject business interface. The metadata service supplies the entity and its
 * namespace, so the DAO can address the right entity type. Lookup failures are logged, and the
 * primary key stays as the display text.
 */
package iuap.uitemplate.translate.translator;

import com.yonyou.iuap.context.ContextHolder;
import com.yonyou.iuap.persistence.bs.dao.MetadataDAO;
import com.yonyou.iuap.persistence.bs.jdbc.framework.ref.IBDObject;
import com.yonyou.iuap.persistence.bs.jdbc.meta.access.BizObject;
import com.yonyou.iuap.persistence.jdbc.framework.type.EntityType;
import com.yonyou.iuap.persistence.vo.BaseEntity;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.service.MetaDataException;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.mdadapter.IMetaDataService;
import iuap.uitemplate.mdadapter.impl.MetaDataServiceImpl;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;

public class RefDataTypeTranslator implements  DataTypeTranslator{

	private IMetaDataService service = new MetaDataServiceImpl();

	@Override
	public Object getValue(DataTypeParam dataTypeParam) {
		return dataTypeParam.getValue();
	}

	@Override
	public DataTypeResult getShowValue(DataTypeParam dataTypeParam) {
		DataTypeResult dataTypeResult = new DataTypeResult();
		Object value = dataTypeParam.getValue();
		RefParam refParam = dataTypeParam.getRefParam();
		if (value != null && refParam != null) {
			String pk = String.valueOf(value);
			String showValue = pk;
			// The pk is set as soon as both the value and the RefParam are present, even if no
			// display text is resolved later.
			dataTypeResult.setPk(pk);
			String refName=refParam.getRefName();
			MetadataDAO dao=null;
			if(ContextHolder.getContext()!=null){
				// getIfAvailable yields null when no MetadataDAO bean exists, and the lookup is
				// then skipped.
				dao=ContextHolder.getContext().getBeanProvider(MetadataDAO.class).getIfAvailable();
			}
			// If the DAO is missing or refName is blank, showValue is never set and the result
			// carries only the pk.
			if(dao!=null&&StringUtils.isNotBlank(refName)){
				String refId=refParam.getRefId();
				BaseEntity refEntity=null;
				try {
					Entity entity=service.getEntityById(refId,null);
					if(entity!=null){
						String refNameSpace=null;
						// A QUERY_ENTITY_NAMESPACE property takes precedence over the namespace
						// derived from the entity's component id.
						Object nameSpaceObj=entity.getProperty("QUERY_ENTITY_NAMESPACE");
						if(nameSpaceObj==null){
							refNameSpace=service.getNameSpace(entity.getComponentID());
						}else{
							refNameSpace=nameSpaceObj.toString();
						}
						refEntity=(BaseEntity)dao.queryByPK(BaseEntity.class, pk, new EntityType(refNameSpace,entity.getName()));
					}
					if(refEntity!=null){
						BizObject bizObject=new BizObject(refEntity);
						try{
							IBDObject defaultRefDataItem = (IBDObject)bizObject.getBizInterface(IBDObject.class);
							if(defaultRefDataItem!=null){
								showValue=defaultRefDataItem.getName().toString();
							}
						}catch (Exception e) {
							// Failures while reading the business interface are logged, and the
							// display text stays as the pk.
							Platform.getUITemplatLogger().error(e.getMessage(), e);
						}
					}else{
						// A missing row also leaves the pk as the display text.
						showValue=pk;
					}
				} catch (BeansException e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
				} catch (MetadataServiceNotFoundException e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
				} catch (MetaDataException e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
				}
				dataTypeResult.setShowValue(showValue);
			}
		}
		return dataTypeResult;
	}
}

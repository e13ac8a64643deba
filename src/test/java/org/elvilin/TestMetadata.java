/*
 * Registers the metadata the translation tests need with the shared metadata service and seeds the
 * Department table. registerOrder writes through the program's DataSource, so it must run after
 * TestProgram.start. It should also run only once per database, because creating the existing
 * Department table a second time fails.
 */
package org.elvilin;

import com.yonyou.metadata.spi.Attribute;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.ITypeEnum;
import com.yonyou.metadata.spi.service.MetadataService;
import com.yonyou.metadata.spi.service.ServiceFinder;

import java.util.List;

/**
 * Metadata of the order in templates/order.json (component c-order, namespace test.order): Order
 * with a String, Integer, Double, Boolean, Date, enum and reference attribute and a list of
 * OrderLine; the referenced Department (component c-dept) has a record d1 in the database.
 */
public final class TestMetadata {

    /**
     * Takes the classes whose names become the full class names of Order and OrderLine. Attribute
     * ids such as a-code are the keys the page JSON uses, and attribute names are the Java field
     * names.
     */
    public static void registerOrder(Class<?> order, Class<?> line) {
        MetadataService service = ServiceFinder.findMetadataService();
        Entity entity = entity("md-order", "Order", order, "c-order");
        entity.setPrimary(true);
        add(entity, "a-code", "code", ITypeEnum.TYPE_String.type, null, null);
        add(entity, "a-qty", "qty", ITypeEnum.TYPE_Integer.type, null, null);
        add(entity, "a-price", "price", ITypeEnum.TYPE_MDDouble.type, null, null);
        add(entity, "a-paid", "paid", ITypeEnum.TYPE_MDBoolean.type, null, null);
        add(entity, "a-date", "orderDate", ITypeEnum.TYPE_MDDate.type, null, null);
        // The enum attribute stores int values of enum-status, which is registered below with
        // items 1 and 2.
        add(entity, "a-status", "status", ITypeEnum.ENUM.type, null, "enum-status").setDbtype("int");
        // A reference attribute pointing at md-dept.
        add(entity, "a-dept", "department", ITypeEnum.ENTITY.type, ITypeEnum.STYLE_REF.type, "md-dept").setDisplayName("部门");
        // A list of md-line entities, named lines to match Order.lines.
        add(entity, "a-lines", "lines", ITypeEnum.ENTITY.type, ITypeEnum.STYLE_LIST.type, "md-line");
        service.register("test.order", entity);
        Entity lineEntity = entity("md-line", "OrderLine", line, "c-order");
        add(lineEntity, "a-lname", "name", ITypeEnum.TYPE_String.type, null, null);
        add(lineEntity, "a-lamount", "amount", ITypeEnum.TYPE_MDDouble.type, null, null);
        service.register("test.order", lineEntity);
        service.registerEnum("enum-status", List.of(new EnumItem(1, "新建"), new EnumItem(2, "完成")));

        // Department has no Java class, so its full class name stays null; its name and code
        // attributes match the columns of the table created below.
        Entity department = entity("md-dept", "Department", null, "c-dept");
        add(department, "a-dname", "name", ITypeEnum.TYPE_String.type, null, null);
        add(department, "a-dcode", "code", ITypeEnum.TYPE_String.type, null, null);
        service.register("test.dept", department);
        TestProgram.jdbc().execute("create table Department (id varchar(20) primary key, name varchar(50), code varchar(20))");
        TestProgram.jdbc().update("insert into Department values ('d1', '销售部', 'D01')");
    }

    private static Entity entity(String id, String name, Class<?> type, String component) {
        Entity entity = new Entity();
        entity.setId(id);
        entity.setName(name);
        entity.setFullClassName(type == null ? null : type.getName());
        entity.setComponentID(component);
        return entity;
    }

    /**
     * Appends to the entity's attribute list and returns the attribute, so callers can chain a db
     * type or display name. The type display name is set to the attribute name.
     */
    private static Attribute add(Entity entity, String id, String name, String fieldType, String style, String typeName) {
        Attribute attribute = new Attribute();
        attribute.setId(id);
        attribute.setName(name);
        attribute.setFieldType(fieldType);
        attribute.setDataTypeStyle(style);
        attribute.setTypeName(typeName);
        attribute.setTypeDisplayName(name);
        entity.getAttributeList().getAttributes().add(attribute);
        return attribute;
    }
}

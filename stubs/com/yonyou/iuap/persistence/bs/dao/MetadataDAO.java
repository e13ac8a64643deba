package com.yonyou.iuap.persistence.bs.dao;

import com.yonyou.iuap.persistence.jdbc.framework.type.EntityType;
import com.yonyou.iuap.persistence.vo.BaseEntity;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the persistence library's metadata DAO: reads the record of an entity by its
 * primary key from the program's database, where the table is named as the entity and its
 * columns give the attributes (in lower case).
 */
public class MetadataDAO {

    private final JdbcTemplate jdbcTemplate;

    public MetadataDAO(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public <T extends BaseEntity> T queryByPK(Class<T> cls, String pk, EntityType entityType) {
        String table = entityType.getMetaDefinedName().toUpperCase();
        try {
            String pkColumn = jdbcTemplate.execute((Connection connection) -> {
                try (ResultSet keys = connection.getMetaData().getPrimaryKeys(null, null, table)) {
                    return keys.next() ? keys.getString("COLUMN_NAME") : null;
                }
            });
            List<Map<String, Object>> rows = jdbcTemplate.queryForList(
                    "select * from \"" + table + "\" where \"" + pkColumn + "\" = ?", pk);
            if (rows.isEmpty()) {
                return null;
            }
            T entity = cls.getDeclaredConstructor().newInstance();
            entity.setNamespace(entityType.getNamespace());
            entity.setMetaDefinedName(entityType.getMetaDefinedName());
            entity.setPrimaryKey(pk);
            for (Map.Entry<String, Object> column : rows.get(0).entrySet()) {
                entity.setAttribute(column.getKey().toLowerCase(), column.getValue());
            }
            return entity;
        } catch (DataAccessException | ReflectiveOperationException e) {
            throw new DAOException(e.getMessage(), e);
        }
    }
}

package iuap.ref.service.impl;

import iuap.ref.entity.UIrefEntity;
import iuap.ref.service.inf.IUIrefService;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the reference module's registry: references are rows of the table ui_ref in the
 * program's database (created here when missing), put in like template rows.
 */
@Service
public class UIrefServiceImpl implements IUIrefService {

    private final JdbcTemplate jdbcTemplate;
    private final BeanPropertyRowMapper<UIrefEntity> rowMapper = new BeanPropertyRowMapper<UIrefEntity>(UIrefEntity.class);

    @Autowired
    public UIrefServiceImpl(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
        jdbcTemplate.execute("create table if not exists ui_ref (pk_ref varchar(64) primary key,"
                + " refcode varchar(100), refname varchar(200), refurl varchar(500))");
    }

    @Override
    public List<UIrefEntity> queryRefModelByPK(String pk_ref) {
        return jdbcTemplate.query("select * from ui_ref where pk_ref = ?", rowMapper, pk_ref);
    }

    @Override
    public UIrefEntity queryRefModelByCode(String refcode) {
        List<UIrefEntity> refs = jdbcTemplate.query("select * from ui_ref where refcode = ?", rowMapper, refcode);
        return refs.isEmpty() ? null : refs.get(0);
    }

    /**
     * The reference a reference service url belongs to, for the getRefModelInfo stand-in.
     */
    public UIrefEntity queryRefModelByUrl(String refurl) {
        List<UIrefEntity> refs = jdbcTemplate.query("select * from ui_ref where refurl = ?", rowMapper, refurl);
        return refs.isEmpty() ? null : refs.get(0);
    }
}

-- Tables of the program, created when missing; columns are named as the entity fields.

-- templates (UITempEntity); uts is set on every insert and update
create table if not exists ui_temp (
    pk_temp varchar(64) primary key,
    pk_metadata varchar(64),
    tempform_name varchar(200),
    uts timestamp default current_timestamp on update current_timestamp,
    jsontemp blob,
    tenant_id varchar(64),
    sys_pk_temp varchar(64)
);

-- a template tied to a function node and nexus key, per tenant (UITempNexusEntity)
create table if not exists ui_temp_nexus (
    pk_nexus varchar(64) primary key,
    pk_temp varchar(64),
    nexuskey varchar(100),
    funnode varchar(100),
    sysflag varchar(10),
    moduleid varchar(100),
    tenant_id varchar(64),
    ts varchar(30),
    isdefault varchar(10),
    root_pk_temp varchar(64),
    funnode_name varchar(200),
    nexuskey_name varchar(200)
);

-- the same ties for every tenant, copied to a tenant by UITenantTempDataManager (UITempNexusBaseEntity)
create table if not exists ui_temp_nexus_base (
    pk_nexus varchar(64) primary key,
    pk_temp varchar(64),
    nexuskey varchar(100),
    nexuskey_name varchar(200),
    funnode varchar(100),
    funnode_name varchar(200),
    pk_country varchar(64),
    pk_industry varchar(64),
    layer varchar(30),
    moduleid varchar(100),
    ts varchar(30)
);

-- UITemplateEntity
create table if not exists ui_template (
    id varchar(64) primary key,
    code varchar(100),
    name varchar(200),
    funnode varchar(100)
);

<#-- the page script: the model that UITemplateRTController builds for a template -->
var templateInfo = ${data.templateInfo};
var detailTemplateInfo = ${data.detailTemplateInfo};
var viewModel = {
    pk_temp: '${data.pk_temp}',
    name: '${data.name!}',
    describe: '${data.describe!}',
    datatableIds: [${data.datatableIds}],
    headform: {${data.viewMeta}},
<#list subViewMetaList as subViewMeta>
    ${subViewMeta.key}: {${subViewMeta.meta}},
</#list>
    bodyformIds: [<#list bodyformIds as bodyformId>'${bodyformId}'<#sep>, </#sep></#list>],
    dataSource: {${data.dataSource}},
    colors: {${data.colors}},
    ${urlScript}
};

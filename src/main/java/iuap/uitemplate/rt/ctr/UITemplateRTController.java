/*
 * Serves template requests. loadtemplate finds the template entity for a funcnode and nexuskey,
 * regenerates its rendered .js and .html files when they are missing or stale, and returns the
 * page URL as JSON. parsetemplate returns the template's list fields, and resetCache delegates to
 * the cache manager. Generation runs from getTemplateURL through getMetaDataMap, which turns the
 * entity's JSON into a FreeMarker SimpleHash, to cteateHtml, which renders a WEB-INF/tmpl page
 * template under a file lock and, for base home type "3", also uploads it by FTP.
 * UITemplateCacheManager holds the entity under tenant_pk_temp and the recorded ts under the URL.
 */
package iuap.uitemplate.rt.ctr;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.yonyou.iuap.context.InvocationInfoProxy;
import com.yonyou.iuap.iweb.exception.WebRuntimeException;
import com.yonyou.iuap.iweb.util.NIOUtils;

import freemarker.template.SimpleHash;

import iuap.uitemplate.base.context.ContextHolder;
import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.ex.BusinessException;
import iuap.uitemplate.base.render.RenderEngine;
import iuap.uitemplate.base.util.json.Json2ObjectUtils;
import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.profile.UITemplateCacheManager;
import iuap.uitemplate.rt.service.inf.IUITempService;
import iuap.uitemplate.rt.util.TemplateInfoGenerator;
import iuap.uitemplate.rt.util.TemplateListFieldsGenerator;
import iuap.uitemplate.rt.util.ViewModelMetaDataGenerator;
import iuap.uitemplate.rt.vo.BillMetaVO;
import iuap.uitemplate.rt.vo.BtParaVO;
import iuap.uitemplate.rt.vo.QueryParamVO;
import iuap.uitemplate.rt.vo.TempletVO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.elvilin.BaseController;

/**
 * <h1>UITemplate_RT交互控制器</h1><br/> 主要实现模板功能
 * <ul>
 * <li>UITemplate_RT模板启动功能</li>
 * <li>UITemplate_RT模板链接生成及校验</li>
 * </ul>
 *
 */

@Controller
@RequestMapping("/elvilin/rt_ctr")
public class UITemplateRTController extends BaseController {
	/**
	 * 模板解析引擎
	 */
	@Autowired
	private RenderEngine renderEng;

	/**
	 * 模板持久层
	 */
	@Autowired
	@Qualifier("UITempServiceImpl")
	private IUITempService uiTempService;

	/**
	 * 序列化pojo
	 */
	private ObjectMapper objectMapper = new ObjectMapper();

	

	/**
	 * 	加载模板
	 * @param request
	 * @param response
	 * @param paraVO 模板参数VO
	 * @throws BusinessException
	 * @throws IOException
	 */
	@RequestMapping(value = "/loadtemplate", method = RequestMethod.POST)
	public @ResponseBody
	void loadTemplate(HttpServletRequest request,
			HttpServletResponse response, BtParaVO paraVO)
					throws BusinessException, IOException {
		// Only BusinessException is wrapped here; a WebRuntimeException from getTemplateURL or
		// cteateHtml is unchecked and passes through unchanged.
		try {
			String url = getTemplateURL(paraVO);
			TempletVO vo = new TempletVO();
			// The nexuskey serves as both the id and the name of the returned VO.
			vo.setId(paraVO.getNexuskey());
			vo.setName(paraVO.getNexuskey());
			vo.setUrl(url);

			// Serialized with Jackson and sent through printOut as text/html in UTF-8.
			printOut(response, objectMapper.writeValueAsString(vo));
		} catch (BusinessException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
			throw new WebRuntimeException("界面生成错误！", e);
		}
	}

	/**
	 * 	获取页面模板json串
	 * @param request
	 * @param response
	 * @param paraVO 模板参数VO
	 * @throws JSONException 
	 * @throws BusinessException
	 */
	@RequestMapping(value = "/parsetemplate", method = RequestMethod.POST)
	public @ResponseBody
	void parseTemplate(HttpServletRequest request,
			HttpServletResponse response, BtParaVO paraVO)
					throws JSONException, BusinessException {
		// Same lookup as getTemplateURL, but without tenant handling or file generation.
		String nexuskey = paraVO.getNexuskey();// nexuskey
		String funcnode = paraVO.getFuncnode();// funcnode
		QueryParamVO queryParamVO = new QueryParamVO();
		queryParamVO.setFunnode(funcnode);
		queryParamVO.setNexuskey(nexuskey);
		UITempEntity uiTempEntity = uiTempService
				.queryTemplateByQueryParamVO(queryParamVO);
		// A missing entity surfaces as an unchecked WebRuntimeException, not as one of the
		// declared exceptions.
		if (uiTempEntity == null) {
			throw new WebRuntimeException("未找到相关模板");
		}
		try {
			printOut(
					response,
					TemplateListFieldsGenerator.parse(uiTempEntity)
					.toString());
		} catch (IOException e) {
			// Only an IOException while writing the response is logged and wrapped here.
			Platform.getUITemplatLogger().error(e.getMessage(), e);
			throw new WebRuntimeException("界面生成错误！", e);
		}
	}

	/**
	 * 重置缓存
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/resetCache", method = RequestMethod.GET)
	public @ResponseBody
	void resetCache(HttpServletRequest request, HttpServletResponse response){
		// Delegates to the static resetCache of the same manager whose entries getTemplateURL
		// reads and writes.
		UITemplateCacheManager.resetCache();
	}

	/**
	 * 	获取访问模板的URL
	 * @param paraVO 模板参数VO
	 * @return
	 * @throws BusinessException
	 * -误区警告-
	 * 如果
	 * 	1.模板文件不存在，则生成新的模板文件
	 * 	2.如果缓存中的模板源数据与数据库中的模板源数据不符，则应当重新生成模板
	 * 综上:所有涉及重新生成模板的操作只有两个，应当维护好两个if
	 */
	private String getTemplateURL(final BtParaVO paraVO)
			throws BusinessException {
		// 令牌
		String nexuskey = paraVO.getNexuskey();// nexuskey
		String funcnode = paraVO.getFuncnode();// funcnode
		QueryParamVO queryParamVO = new QueryParamVO();
		queryParamVO.setFunnode(funcnode);
		queryParamVO.setNexuskey(nexuskey);
		// A null tenant id becomes "sys" below, so calls without a tenant share one directory and
		// one cache key.
		String tenantId = InvocationInfoProxy.getTenantid();

		// 模板实体
		UITempEntity uiTempEntity = uiTempService
				.queryTemplateByQueryParamVO(queryParamVO);
		if (uiTempEntity == null) {
			throw new WebRuntimeException("未找到相关模板");
		}
		// 模板ID
		String pk_temp = uiTempEntity.getPk_temp();
		// 模板标志
		String templateSign;
		// 租户ID
		if (tenantId == null)
			tenantId = "sys";
		// 模板访问路径设置
		String templateWebContext = Platform.getTemplateRTName();
		// Example: context "rt", tenant "t1", pk_temp "p", funcnode "f", nexuskey "n" and page
		// template "card" give /rt/uitemplate/t1/p/f/n/card. This URL is also the key under which
		// the ts is stored.
		String url = "/" + templateWebContext + "/uitemplate" + "/" + tenantId
				+ "/" + pk_temp + "/" + funcnode + "/" + nexuskey + "/"
				+ paraVO.getPageTemplate();
		

		// The entity is cached under tenantId_pk_temp on every call, before the refresh check and
		// whether or not the files are regenerated.
		UITemplateCacheManager.getInstance().putModelEntity(
				tenantId + "_" + uiTempEntity.getPk_temp(), uiTempEntity);

		templateSign = "uitemplate";
		String tempPath;

		// Home type "1" builds the relative path with backslashes, and any other type with
		// slashes. The same path locates the local files and is passed on for the FTP upload.
		if (StringUtils.equalsIgnoreCase(Platform.getTemplateBaseHomeType(),
				"1")) {
			tempPath = "\\" + templateSign + "\\" + tenantId + "\\" + pk_temp
					+ "\\" + funcnode + "\\" + nexuskey;
		} else {
			tempPath = "/" + templateSign + "/" + tenantId + "/" + pk_temp
					+ "/" + funcnode + "/" + nexuskey;
		}
		String templateFilePath = Platform.getTemplateBaseHome() + tempPath;

		String jsFilePath = templateFilePath + System.getProperty("file.separator")
				+ paraVO.getPageTemplate() + ".js";
		String htmlFilePath = templateFilePath + System.getProperty("file.separator")
				+ paraVO.getPageTemplate() + ".html";
		File jsFile = new File(jsFilePath);
		File htmlFile = new File(htmlFilePath);
		// substring(0, templateSign.length() + 1) keeps the leading separator plus "uitemplate",
		// e.g. "/uitemplate", so templateRoot is the uitemplate directory under the base home.
		File templateRoot = new File(Platform.getTemplateBaseHome()
				+ tempPath.substring(0, templateSign.length() + 1));
		// The FreeMarker page templates are read from here; cteateHtml builds the same directory
		// to pick its template.
		String tplHome = (Platform.getBaseHome() + "/" + "WEB-INF/tmpl/").replace("\\", "/");
		File tplRoot = new File(tplHome);
		// Canonical-path checks reject a request whose path parts, such as a pageTemplate
		// containing "../", would put output outside the uitemplate root or read a template
		// outside WEB-INF/tmpl.
		if (!isWithin(templateRoot, jsFile)
				|| !isWithin(templateRoot, htmlFile)
				|| !isWithin(tplRoot, new File((tplHome + paraVO.getPageTemplate() + ".js").replace("\\", "/")))
				|| !isWithin(tplRoot, new File((tplHome + paraVO.getPageTemplate() + ".html").replace("\\", "/")))) {
			throw new WebRuntimeException("模板路径不合法");
		}
		// Generation is skipped only when both files exist; if either is missing, both are
		// regenerated.
		boolean needRefresh = true;
		if (jsFile.exists() && htmlFile.exists()) {
			needRefresh = false;
		}
		// 此处校验ts用于判断是否需要重新生成模板
		Platform.getUITemplatLogger().debug("<-----compare ts ---->");
		// Because || short-circuits, needRefreshProfile is consulted only when both files already
		// exist.
		if (needRefresh
				|| UITemplateCacheManager.getInstance().needRefreshProfile(
						tenantId + "_" + uiTempEntity.getPk_temp(), url)) {
			Platform.getUITemplatLogger().debug("<---- start generator new uitemplate ---->");
			// root is built once and shared by the .js and .html renders.
			SimpleHash root = getMetaDataMap(uiTempEntity, funcnode, nexuskey);

			// The .js file is written first. If it fails, cteateHtml throws, so the .html is not
			// attempted and no ts is stored.
			cteateHtml(root, jsFilePath, tempPath, paraVO.getPageTemplate());
			cteateHtml(root, htmlFilePath, tempPath, paraVO.getPageTemplate());
			Platform.getUITemplatLogger().debug("<---- finish generator new uitemplate ---->");

			// The ts is recorded only after both files are written. uts must be non-null here, or
			// toString throws.
			UITemplateCacheManager.getInstance().putProfileTs(url,
					uiTempEntity.getUts().toString());
			// A current-millisecond query parameter is appended only on regeneration, so the
			// returned URL differs from the previous one; an unchanged template returns the bare
			// URL.
			url = url + "?ts=" + new Date().getTime();
		} else {
			Platform.getUITemplatLogger().debug("<-----not update ts ---->");
		}
		return url;
	}

	/**
	 * 	预处理模板数据，生成名称、描述和元数据
	 * @param uiTempEntity 模板实体
	 * @param funcnode 功能节点
	 * @param nexuskey 模板标签（令牌）
	 * @return
	 * @throws BusinessException
	 */
	@SuppressWarnings({ "unchecked" })
	private SimpleHash getMetaDataMap(UITempEntity uiTempEntity,
			String funcnode, String nexuskey) throws BusinessException {
		SimpleHash root = new SimpleHash();
		// 生成元数据
		Json2ObjectUtils jsonUtil = new Json2ObjectUtils();
		// Null JSON bytes are treated as an empty string. UTF-8 is a charset every JVM must
		// support, so the catch is not reached in practice.
		byte[] bytes = uiTempEntity.getJsontemp();
		String jsonString = null;
		if (bytes == null) {
			jsonString = "";
		} else {
			try {
				jsonString = new String(bytes,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				Platform.getUITemplatLogger().error(e.getMessage(), e);
			}
		}
		// templateInfoMap keeps the raw top-level sections, formLayout and form. comMap is derived
		// from it, and its keys are treated below as form ids.
		Map templateInfoMap = Json2ObjectUtils.string2Map(jsonString);
		Map<String, Object> comMap = jsonUtil.generateMapByMap(templateInfoMap);

		// 从元数据中取出formids，目的是为了获取各个不同的parentform的元数据数据对象,获取ID,主表ID，从表ID集合
		List<String> mainMetaList = new ArrayList<String>();
		List<BillMetaVO> subViewMetaList = new ArrayList<BillMetaVO>();
		List<String> bodyformIds = new ArrayList<String>();

		// 查找主从表进而获取主从表element和元数据信息
		Set<String> keys = comMap.keySet();
		// formBuf collects every non-null key quoted, in comMap iteration order; e.g. keys
		// headform and bodyform1 give "'headform','bodyform1',", and the trailing comma is cut
		// later.
		StringBuffer formBuf = new StringBuffer();
		StringBuffer subDataSource = new StringBuffer();
		// urlScript gathers entry 3 of each generated meta list into an object literal, e.g.
		// urlListeners:{a,b}, or urlListeners:{} when no list has one.
		StringBuilder urlScript = new StringBuilder("urlListeners:{");
		for (String key : keys) {
			if (key == null) {
				continue;
			} else {
				formBuf.append("'" + key + "',");
				// Any key containing "headform" is a main form. If several keys match, the last
				// one processed overwrites mainMetaList.
				if (key.indexOf("headform") != -1) {
					try {
						// A generator failure is logged and leaves mainMetaList as it was, either
						// empty or from an earlier headform key.
						mainMetaList = new ViewModelMetaDataGenerator()
								.generatorMetaDataMap((List<Object>) comMap
										.get(key), uiTempEntity.getPk_metadata(),
										key);
					} catch (Exception e) {
						Platform.getUITemplatLogger().error(e.getMessage(),e);
					}
					// Reading index 3 relies on the generator returning at least four entries
					// whenever it returns any; entries 0 to 2 are read the same way further down.
					if ((mainMetaList != null && mainMetaList.size() > 0)
							&& (mainMetaList.get(3) != null)
							&& !"".equals(mainMetaList.get(3)))
						urlScript.append(mainMetaList.get(3)).append(",");
				} else {
					// Every other key is a body form. Its id goes into bodyformIds, and its entry
					// 0 view meta goes into subViewMetaList, or "" if generation failed or
					// returned nothing.
					bodyformIds.add(key);
					List<String> subMetaList = null;
					try {
						subMetaList = new ViewModelMetaDataGenerator()
								.generatorMetaDataMap((List<Object>) comMap
										.get(key), uiTempEntity.getPk_metadata(),
										key);
					} catch (Exception e) {
						Platform.getUITemplatLogger().error(e.getMessage(),e);
					}
					BillMetaVO meta = null;
					if (subMetaList != null && subMetaList.size() != 0) {
						meta = new BillMetaVO(key, subMetaList.get(0));
					} else {
						meta = new BillMetaVO(key, "");
					}
					subViewMetaList.add(meta);
					// Entry 1 of each body form is concatenated into subDataSource directly, in
					// iteration order.
					if (subMetaList != null && subMetaList.size() > 0) {
						if (subMetaList.get(1) != null)
							subDataSource.append(subMetaList.get(1));
					}
					if (subMetaList != null && subMetaList.size() > 0
							&& (subMetaList.get(3) != null)
							&& !"".equals(subMetaList.get(3))) {
						urlScript.append(subMetaList.get(3)).append(",");
					}
				}
			}
		}
		// Drops the trailing comma so that the closing brace completes the literal.
		if (urlScript.toString().endsWith(","))
			urlScript.deleteCharAt(urlScript.length() - 1);
		urlScript.append("}");

		String resultStr = "";
		// resultStr is formBuf without its trailing comma, or "" when there were no keys; it
		// becomes datatableIds.
		if (formBuf.lastIndexOf(",") != -1) {
			resultStr = formBuf.substring(0, formBuf.length() - 1);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		Map formLayoutMap = (Map) templateInfoMap.get("formLayout");
		// The formLayout section is converted into the template map, which also feeds the detail
		// template info below.
		Map resultMap = TemplateListFieldsGenerator.getRefMap(formLayoutMap);
		map.put("template", resultMap);
		JSONArray detailJsonArray = new JSONArray();
		try {
			// On failure, detailTemplateInfo stays an empty JSON array.
			detailJsonArray = new TemplateInfoGenerator().generator(resultMap,
					detailJsonArray);
		} catch (Exception e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
		}
		map.put("detailTemplateInfo", detailJsonArray);
		// 简单模板信息放入到页面
		JSONArray simpleTemplateInfojsonArray = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			json.put("pk_temp", uiTempEntity.getPk_temp());
			// Here the raw tenant id is used, without the "sys" fallback applied to the URL and
			// path.
			json.put("tenantId", InvocationInfoProxy.getTenantid());
			json.put("funcnode", funcnode);
			json.put("nexuskey", nexuskey);
		} catch (Exception e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
		}
		simpleTemplateInfojsonArray.put(json);
		map.put("templateInfo", simpleTemplateInfojsonArray);

		// Without main meta, viewMeta, dataSource and colors default to empty strings.
		if ((mainMetaList != null) && (mainMetaList.size() != 0)) {
			map.put("viewMeta", mainMetaList.get(0));
			map.put("dataSource", mainMetaList.get(1));
			map.put("colors", mainMetaList.get(2));
		} else {
			map.put("viewMeta", "");
			map.put("dataSource", "");
			map.put("colors", "");
		}
		// dataSource is overwritten: main entry 1 followed by all body fragments, or only the body
		// fragments when there is no main entry 1.
		if ((mainMetaList != null) && (mainMetaList.size() > 0)
				&& (mainMetaList.get(1) != null)) {
			map.put("dataSource",
					mainMetaList.get(1) + subDataSource.toString());// 表体数据
		} else {
			map.put("dataSource", subDataSource.toString());
		}

		map.put("pk_temp", uiTempEntity.getPk_temp());

		// The JSON must contain a form object; without one, form.get throws a
		// NullPointerException.
		Map form = (Map) templateInfoMap.get("form");
		// 获取名称，描述
		map.put("name", form.get("name"));
		map.put("describe", form.get("describe"));
		map.put("datatableIds", resultStr);

		// processauthinfo is always set to an empty string.
		map.put("processauthinfo", "");

		// 放入元数据
		root.put("data", map);
		// 放入子表元数据
		root.put("subViewMetaList", subViewMetaList);
		// The templates receive data, subViewMetaList, bodyformIds and urlScript; urlScript is
		// passed as the StringBuilder itself.
		root.put("bodyformIds", bodyformIds);
		root.put("urlScript", urlScript);
		return root;
	}

	/**
	 * 生成文件
	 * @param root 数据Map
	 * @param filePath 最终生成文件路径，用于生成文件用
	 * @param tempPath 数据目录，用于上传FTP用【如果配置了FTP需要上传，否则，不需要该参数】
	 * @param mode html和js两种模板
	 */
	private void cteateHtml(final SimpleHash root, final String filePath,
			final String tempPath, final String mode) {
		// Writes one rendered file while holding a file lock. If the lock, rendering or writing
		// fails, the file is scheduled for deletion when the JVM exits and the failure is thrown,
		// so the caller records no ts.
		FileOutputStream out = null;
		FileChannel fcout = null;
		FileLock flock = null;
		File f = new File(filePath);

		// Parent directories are created only for a missing file. If createNewFile then fails, the
		// error is logged and the method returns without rendering and without an exception.
		if (!f.exists()) {
			f.getParentFile().mkdirs();
		}
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e1) {
				Platform.getUITemplatLogger().error(e1.getMessage(), e1);
				return;
			}
		}

		try {
			// The stream is opened without truncating; the file is emptied under the lock, once
			// the page is rendered.
			out = new FileOutputStream(f, true);
			fcout = out.getChannel();
			flock = null;
			int retries = 0;

			// 获取文件锁失败时最多重试3次
			while (retries < 3) {
				// A lock held by another process makes tryLock return null, which ends the loop
				// and fails the write. Only an IOException is retried, up to 3 attempts 1.5 s
				// apart.
				try {
					flock = fcout.tryLock();
				} catch (IOException e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
					Thread.sleep(1500);
					retries++;
					continue;
				}
				break;
			}

			if (flock != null) {
				String tplPath = Platform.getBaseHome() + "/"
						+ "WEB-INF/tmpl/";
				// The page template is chosen by the output's extension: a .html output reads
				// WEB-INF/tmpl/<mode>.html, and any other reads <mode>.js.
				if (filePath.endsWith(".html")) {
					tplPath = tplPath + mode + ".html";
				} else {
					tplPath = tplPath + mode + ".js";
				} // 取js模版

				tplPath = tplPath.replace("\\", "/");
				File tpl = new File(tplPath);
				String html = renderEng.render(tpl, root, true);
				// If render throws, this truncate is never reached, so the previous contents stay
				// in the file until the JVM exits.
				fcout.truncate(0);
				out.write(html.getBytes("UTF-8"));
				// The upload runs while the lock is still held. An upload failure is thrown
				// through the catch, so the local write also counts as failed.
				if (StringUtils.equalsIgnoreCase(
						Platform.getTemplateBaseHomeType(), "3")) {// FTP
					// The remote name is the template's file name, mode plus extension, which
					// matches the local output name because mode is the page template.
					uploadFileByFTP(tempPath, tpl.getName(),
							new ByteArrayInputStream(html.getBytes("UTF-8")));
				}
			} else {
				throw new WebRuntimeException("模板文件" + filePath + "被锁定");
			}
			
		} catch (Exception ex) {
			Platform.getUITemplatLogger().error(ex.getMessage(), ex);
			// Closed before deleteOnExit and the rethrow; finally repeats the same closes.
			NIOUtils.close(flock);
			NIOUtils.close(fcout);
			IOUtils.closeQuietly(out);
			f.deleteOnExit();
			throw new WebRuntimeException("界面生成错误！", ex);
		} finally {
			NIOUtils.close(flock);
			NIOUtils.close(fcout);
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * 上传文件到FTP
	 * @param filePath
	 * @param fileName
	 * @param in void
	 */
	private void uploadFileByFTP(String filePath, String fileName,
			InputStream in) {
		// The FTP client is a bean from the application context. getConnection returns null unless
		// its home menu type is "3", and a null client throws on the first call below, which
		// surfaces as ftp上传失败.
		UITemplateFTPClient client = ContextHolder.getContext().getBean(
				UITemplateFTPClient.class);
		FTPClient ftpClient = client.getConnection();
		try {
			Platform.getUITemplatLogger().error("<--- start upload file to ftp --->");
		
			
			Platform.getUITemplatLogger().error("ftp:PasssivePort==="+ftpClient.getPassivePort());
			String preDir = Platform.getTemplateBaseHome();
			// 在ftp上创建目录
			String newDir = filePath.substring(filePath
					.indexOf(System.getProperty("file.separator")) + 1);
			String[] paths = newDir.split(System.getProperty("file.separator"));
			ftpClient.enterLocalPassiveMode();
			// Each level is created in turn under the base home, e.g. base/uitemplate, then
			// base/uitemplate/t1, and so on. makeDirectory's result is not checked, so directories
			// that already exist do not stop the upload.
			if (paths != null && paths.length > 0) {
				String dir = preDir + System.getProperty("file.separator") + paths[0];
				ftpClient.makeDirectory(dir);
				for (int index = 1; index < paths.length; index++) {
					dir = dir + System.getProperty("file.separator") + paths[index];
					ftpClient.makeDirectory(dir);
				}
			}

			// ftp上创建文件
			ftpClient.changeWorkingDirectory(preDir + System.getProperty("file.separator")
					+ filePath);
			FTPFile[] fs = ftpClient.listFiles(preDir + System.getProperty("file.separator")
					+ filePath);
			// An existing file with the same name is deleted first; a failed delete is only
			// logged, and the store is still attempted.
			if (fs != null && fs.length > 0) {
				for (int i = 0; i < fs.length; i++) {
					if (fs[i].getName().equals(fileName)) {
						if (!ftpClient.deleteFile(fs[i].getName())) {
							Platform.getUITemplatLogger().error("ftp中模板文件" + fileName
									+ "删除失败");
						}
						break;
					}
				}
			}
			// A false result from storeFile becomes an exception, which the catch rewraps as
			// ftp上传失败.
			if (!ftpClient.storeFile(fileName, in)) {
				throw new WebRuntimeException("ftp中模板文件" + fileName + "上传失败");
			}
			Platform.getUITemplatLogger().error("<--- finish file upload to ftp --->");
		} catch (Exception e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
			throw new WebRuntimeException("ftp上传失败", e);
		} finally {
			// The input stream is closed on every path, while the FTP connection stays open in the
			// bean for the next getConnection.
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * 判断文件是否位于指定目录之下
	 * @param base 目录
	 * @param file 文件
	 * @return
	 */
	private static boolean isWithin(File base, File file) {
		try {
			// Canonical paths resolve ".." and symbolic links before the comparison.
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			// A separator is appended so that a sibling such as /a/uitemplate2 does not pass as
			// inside /a/uitemplate; a path equal to the base is not counted as within it.
			return path.startsWith(basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator);
		} catch (IOException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
			// Any IOException while resolving paths counts as outside the base.
			return false;
		}
	}

	/**
	 * 	打印输出文本
	 * @param response
	 * @param json
	 * @throws IOException
	 */
	private void printOut(HttpServletResponse response, String json)
			throws IOException {
		// Every response written here, JSON included, is sent as text/html in UTF-8 and flushed at
		// once.
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json);
		response.flushBuffer();
	}

}

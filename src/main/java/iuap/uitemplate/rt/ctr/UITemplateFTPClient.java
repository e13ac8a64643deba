/*
 * Holds FTP connection settings and connects one reused commons-net FTPClient, but only when the
 * home menu type is "3". Each call returns the same client instance, and a connection that is
 * still available is returned without reconnecting. A failed connect is only logged, so the
 * returned client may be unconnected.
 */
package iuap.uitemplate.rt.ctr;

import com.yonyou.iuap.iweb.exception.BusinessException;

import iuap.uitemplate.base.context.Platform;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FTP基础客户端
 */
public class UITemplateFTPClient {
	/**
	 * 日志器
	 * **/
	private Logger logger = LoggerFactory.getLogger(getClass());
	private FTPClient ftpClient = new FTPClient();
	private String serverip;
	private String port;
	private String name;
	private String password;
	private String homeMenuType;

	public UITemplateFTPClient(String serverip, String port, String name,
			String password, String homeMenuType) {
		this.serverip = serverip;
		this.port = port;
		this.name = name;
		this.password = password;
		this.homeMenuType = homeMenuType;
	}

	
	/**
	* @Description: 获取ftp链接
	* @return  FTPClient
	 */
	public FTPClient getConnection() {
		// Any other type, including empty or null, yields null, so callers must handle a null
		// client.
		if (!StringUtils.isEmpty(homeMenuType)
				&& StringUtils.equalsIgnoreCase(homeMenuType, "3")) {
			if (ftpClient.isAvailable()) {
				return ftpClient;
			} else {
				try {
					if (StringUtils.isEmpty(serverip)) {
						throw new BusinessException("模板编译目录设置为FTP，但是没有配置FTP信息！");
					}
					// The port must parse as an integer; a NumberFormatException is caught below
					// with the IO and missing-server failures and only logged.
					ftpClient.connect(serverip, Integer.valueOf(port));
					ftpClient.login(name, password);
					ftpClient.enterLocalPassiveMode();
					ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
				} catch (NumberFormatException e) {
					Platform.getUITemplatLogger().error("模板编译目录配置错误，请检查uitemplate.properties文件！", e);
					logger.error(e.getMessage());
				} catch (IOException e) {
					Platform.getUITemplatLogger().error("模板编译目录配置错误，请检查uitemplate.properties文件！", e);
					logger.error(e.getMessage());
				} catch (BusinessException e) {
					Platform.getUITemplatLogger().error("模板编译目录配置错误，请检查uitemplate.properties文件！", e);
					logger.error(e.getMessage());
				}
				// Returned even when connecting failed, so isAvailable may still be false on the
				// next call, which then retries the connect.
				return ftpClient;
			}
		} else {
			return null;
		}
	}
}

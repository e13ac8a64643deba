/*
 * Spring bean for the before-save hook; its service only logs a fixed warning and leaves the
 * saveMap array unread.
 */
package iuap.uitemplate.rt.aspect.impl;

import iuap.uitemplate.rt.aspect.listener.IBeforeSaveListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class BeforeSaveListener implements IBeforeSaveListener {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void service(Object[] saveMap) {
        logger.warn("新增前监听事件。。。。。");
    }

}

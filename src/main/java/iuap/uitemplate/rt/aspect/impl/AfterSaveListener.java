/*
 * Spring bean for the after-save hook; its service only logs a fixed warning and never reads the
 * saveMap array it is given.
 */
package iuap.uitemplate.rt.aspect.impl;

import iuap.uitemplate.rt.aspect.listener.IAfterSaveListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AfterSaveListener implements IAfterSaveListener {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void service(Object[] saveMap) {
        logger.warn("新增后监听事件。。。。。");
    }

}

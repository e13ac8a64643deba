package iuap.ref.ctr;

import iuap.ref.entity.UIrefEntity;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;
import iuap.ref.service.impl.UIrefServiceImpl;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ResponseStatusException;

/**
 * Stand-in for a reference server's getRefModelInfo service, served by this program: a POST to
 * <refurl>getRefModelInfo answers the model of the registered reference with that refurl.
 */
@Controller
public class RefModelInfoController {

    private static final String SERVICE = "getRefModelInfo";

    @Autowired
    private UIrefServiceImpl refService;

    @RequestMapping(value = "/**/" + SERVICE, method = RequestMethod.POST)
    public @ResponseBody RefViewModelVO getRefModelInfo(HttpServletRequest request) {
        String path = request.getRequestURI().substring(request.getContextPath().length());
        String refurl = path.substring(0, path.length() - SERVICE.length());
        UIrefEntity ref = refService.queryRefModelByUrl(refurl);
        if (ref == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, refurl);
        }
        RefViewModelVO model = new RefViewModelVO();
        model.setRefCode(ref.getRefcode());
        model.setRefName(ref.getRefname());
        model.setRefModelUrl(ref.getRefurl());
        return model;
    }
}

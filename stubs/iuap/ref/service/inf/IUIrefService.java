package iuap.ref.service.inf;

import iuap.ref.entity.UIrefEntity;

import java.util.List;

/**
 * Stand-in for the reference module's registry service.
 */
public interface IUIrefService {

    List<UIrefEntity> queryRefModelByPK(String pk_ref);

    UIrefEntity queryRefModelByCode(String refcode);
}

package iuap.uitemplate.rt.aspect;

/**
 * 保存数据Aspect
 */
public class SaveBillAspect{
}

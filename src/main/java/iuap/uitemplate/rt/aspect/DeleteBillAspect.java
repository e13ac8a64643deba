package iuap.uitemplate.rt.aspect;

/**
 * 删除单据Aspect
 */
public class DeleteBillAspect{
}

package iuap.uitemplate.rt.aspect;

/**
 * 查询单据Aspect
 */
public class QueryBillAspect{
}

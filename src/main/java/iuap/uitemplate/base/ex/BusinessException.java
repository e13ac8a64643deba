package iuap.uitemplate.base.ex;

/**
 * The program's checked business failure.
 */
public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;
}

package ncsa.tools.common.exceptions;

/**
 * Base checked exception of the common tools.
 */
public class BaseCommonException extends Exception {

    /**
     * Default constructor
     */
    public BaseCommonException() {
        super();
    }

    /**
     * Constructor
     * 
     * @param s the exception message
     * @param throwable the cause
     */
    public BaseCommonException(String s, Throwable throwable) {
        // The cause is kept so the stack trace still shows the failure underneath this one.
        super(s, throwable);
    }

    /**
     * Constructor
     * 
     * @param s the exception message
     */
    public BaseCommonException(String s) {
        super(s);
    }

    /**
     * Constructor
     * 
     * @param throwable the cause
     */
    public BaseCommonException(Throwable throwable) {
        super(throwable);
    }

}

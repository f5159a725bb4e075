package ncsa.tools.common.exceptions;

/**
 * Exception for resources that cannot be found or read.
 */
public class ResourceRetrievalException extends BaseCommonException {

    /**
     * Constructor
     * 
     * @param s the exception message
     * @param throwable the cause
     */
    public ResourceRetrievalException(String s, Throwable throwable) {
        // ResourceUtils uses this form when reading fails, keeping the IOException.
        super(s, throwable);
    }

    /**
     * Constructor
     * 
     * @param s the exception message
     */
    public ResourceRetrievalException(String s) {
        // Used when the resource is missing, so there is no cause.
        super(s);
    }

}

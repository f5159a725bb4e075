package ncsa.tools.common.eclipse.descriptors.exceptions;

import ncsa.tools.common.exceptions.BaseCommonException;

/**
 * Exception for extensions that are not defined in the installed plugins.
 */
public class UnknownExtensionException extends BaseCommonException {

    /**
     * Default constructor
     */
    public UnknownExtensionException() {
        // All constructors only delegate to BaseCommonException. This type adds no state, so
        // callers tell it apart from other failures by its type alone.
        super();

    }

    /**
     * Constructor
     * 
     * @param s the exception message
     * @param throwable the cause
     */
    public UnknownExtensionException(String s, Throwable throwable) {
        super(s, throwable);

    }

    /**
     * Constructor
     * 
     * @param s the exception message
     */
    public UnknownExtensionException(String s) {
        super(s);

    }

    /**
     * Constructor
     * 
     * @param throwable the cause
     */
    public UnknownExtensionException(Throwable throwable) {
        super(throwable);

    }

}

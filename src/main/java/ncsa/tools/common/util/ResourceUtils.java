package ncsa.tools.common.util;

import java.io.IOException;
import java.io.InputStream;

import ncsa.tools.common.exceptions.ResourceRetrievalException;

/**
 * Resource utility methods for the local class path.
 */
public class ResourceUtils {

    /**
     * Constructor.
     */
    private ResourceUtils() {
        super();
    }

    /**
     * Return as a string the specified class path resource, decoded with the platform default charset.
     * 
     * @param name the name of the resource to return.
     * @return the resource as a string.
     * @throws ResourceRetrievalException if the resource is missing or cannot be read.
     */
    public static String resourceAsString(String name) throws ResourceRetrievalException {
        String message = new StringBuilder("could not get resource ").append(name).toString();
        // The name is resolved from the class path root, with no leading slash.
        InputStream is = ResourceUtils.class.getClassLoader().getResourceAsStream(name);
        if (is == null) {
            throw new ResourceRetrievalException(message);
        }
        // Closes the stream even when reading fails.
        try (InputStream in = is) {
            // Reads the whole resource into memory. The platform charset decides how non-ASCII
            // bytes come out.
            return new String(in.readAllBytes());
        } catch (IOException e) {
            throw new ResourceRetrievalException(message, e);
        }
    }

}

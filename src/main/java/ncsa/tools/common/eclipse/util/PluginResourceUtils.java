package ncsa.tools.common.eclipse.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;

import ncsa.tools.common.exceptions.ResourceRetrievalException;
import ncsa.tools.common.util.ResourceUtils;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Platform aware resource utility methods. These methods are intended to be used within a plugin setting. Whether an
 * extension registry is available decides if resources are taken from a plugin bundle or from the local class path.
 * 
 */
public class PluginResourceUtils {

    /**
     * Constructor.
     */
    private PluginResourceUtils() {
        super();
    }

    /**
     * Return an input stream for the specified resource name and bundle id.
     * 
     * @param bundleId the bundle id used to locate the resource.
     * @param name the name of the resource to return.
     * @return the input stream for the specified resource.
     * @throws ResourceRetrievalException if there is a problem getting the resource.
     */
    public static InputStream getResourceAsStream(String bundleId, String name) throws ResourceRetrievalException {

        // Checked on every call, so the branch follows the registry state at call time. Outside a
        // plugin, the class loader returns null for a missing resource rather than throwing.
        if (Platform.getExtensionRegistry() != null) {
            // A null bundle id fails only in plugin context. Outside it, bundleId is ignored.
            if (bundleId == null) {
                throw new ResourceRetrievalException(new StringBuilder("cannot get ").append(name).append(
                        ": no bundle defined").toString());
            }
            // plugin context, get the resource from the applicable plugin bundle
            Bundle bundle = Platform.getBundle(bundleId);
            // Platform.getBundle returns null for an unknown id. The overload below then fails
            // inside its try and reports that as a ResourceRetrievalException.
            return getResourceAsStream(bundle, name);
        } else {
            // non-plugin context, just get the local resource
            return PluginResourceUtils.class.getClassLoader().getResourceAsStream(name);
        }
    }

    /**
     * Return as a string the specified resource name and bundle id.
     * 
     * @param bundleId the bundle id used to locate the resource.
     * @param name the name of the resource to return.
     * @return the resource as a string.
     * @throws ResourceRetrievalException if there is a problem getting the resource.
     */
    public static String getResourceAsString(String bundleId, String name) throws ResourceRetrievalException {

        if (Platform.getExtensionRegistry() != null) {
            if (bundleId == null) {
                throw new ResourceRetrievalException(new StringBuilder("cannot get ").append(name).append(
                        ": no bundle defined").toString());
            }
            // plugin context, get the resource from the applicable plugin bundle
            Bundle bundle = Platform.getBundle(bundleId);
            return getResourceAsString(bundle, name);
        } else {
            // non-plugin context, just get the local resource
            return ResourceUtils.resourceAsString(name);
        }
    }

    /**
     * Get the resource as an input stream, for use within Plugin (OSGi) contexts
     * 
     * @param bundle the bundle to obtain the resource as a stream.
     * @param name the name of the resource to return.
     * @return the resource as an input stream.
     * @throws ResourceRetrievalException if there is a problem getting the resource.
     */
    public static InputStream getResourceAsStream(Bundle bundle, String name) throws ResourceRetrievalException {

        try {
            // A missing resource gives a null URL. The resulting NullPointerException, like any
            // other failure, is wrapped with the resource name.
            URL resourceURL = bundle.getResource(name);
            // The caller owns the returned stream and must close it.
            return resourceURL.openStream();
        } catch (Throwable t) {
            throw new ResourceRetrievalException(new StringBuilder("could not get resource stream ").append(name)
                    .toString(), t);
        }
    }

    /**
     * Get the resource as a string, for use within Plugin (OSGi) contexts
     * 
     * @param bundle the bundle to obtain the resource from.
     * @param name the name of the resource to return.
     * @return the resource as a string.
     * @throws ResourceRetrievalException if there is a problem getting the resource.
     */
    public static String getResourceAsString(Bundle bundle, String name) throws ResourceRetrievalException {
        String contents = null;
        try (InputStream is = bundle.getResource(name).openStream();
                // Decodes with the platform default charset.
                InputStreamReader reader = new InputStreamReader(is)) {
            StringWriter sw = new StringWriter();

            int read = 0;
            // Reads in 16384-char chunks, e.g. a 40000-char resource takes three reads plus one
            // that returns -1.
            char buf[] = new char[16384];
            while (true) {
                read = reader.read(buf, 0, buf.length);
                // read returns -1 at end of stream, which ends the loop.
                if (read <= 0) {
                    break;
                }
                sw.write(buf, 0, read);
            }
            contents = sw.toString();
        } catch (Throwable t) {
            throw new ResourceRetrievalException(new StringBuilder("could not get resource ").append(name).toString(),
                    t);
        }
        // Never null here: an empty resource gives an empty string, and every failure throws
        // instead.
        return contents;
    }

}

package ncsa.tools.common.eclipse.descriptors.types;

import ncsa.tools.common.eclipse.descriptors.exceptions.UnknownExtensionException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Looks up the descriptors contributed to an extension point. A descriptor is a configuration element with a
 * <code>tag</code> and a <code>class</code> attribute.
 */
public class BaseDescriptorHelper {

    /**
     * Constructor.
     */
    private BaseDescriptorHelper() {
        super();
    }

    /**
     * Return the tag of the descriptor registered for the class name under the extension point.
     * 
     * @param className the class name of the descriptor.
     * @param extensionType the extension point id.
     * @return the descriptor's tag.
     * @throws UnknownExtensionException if no descriptor has this class.
     */
    public static String getTagForClass(String className, String extensionType) throws UnknownExtensionException {
        // The result is null when the matching descriptor has no tag attribute.
        return getDescriptor("class", className, extensionType).getAttribute("tag");
    }

    /**
     * Create a new instance of the class of the descriptor with the tag under the extension point.
     * 
     * @param tag the tag of the descriptor.
     * @param extensionType the extension point id.
     * @return a new instance created from the descriptor.
     * @throws UnknownExtensionException if no descriptor has this tag, or its class cannot be created.
     */
    public static Object createNew(String tag, String extensionType) throws UnknownExtensionException {
        try {
            // Creates the class named in the descriptor's class attribute. A failure to load or
            // create it is rethrown as UnknownExtensionException.
            return getDescriptor("tag", tag, extensionType).createExecutableExtension("class");
        } catch (CoreException e) {
            throw new UnknownExtensionException(new StringBuilder("could not create ").append(tag).append(" of ")
                    .append(extensionType).toString(), e);
        }
    }

    /**
     * Returns the first element in registry order whose attribute equals the value, so duplicates
     * after it are never seen. The value must be non-null, because equals is called on it.
     */
    private static IConfigurationElement getDescriptor(String attribute, String value, String extensionType)
            throws UnknownExtensionException {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
                extensionType)) {
            if (value.equals(element.getAttribute(attribute))) {
                return element;
            }
        }
        // Also thrown when the extension point has no contributions at all.
        throw new UnknownExtensionException(new StringBuilder("no descriptor with ").append(attribute).append(" ")
                .append(value).append(" for ").append(extensionType).toString());
    }

}

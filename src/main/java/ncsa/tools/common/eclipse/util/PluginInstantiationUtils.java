package ncsa.tools.common.eclipse.util;

import ncsa.tools.common.eclipse.descriptors.exceptions.UnknownExtensionException;
import ncsa.tools.common.eclipse.descriptors.types.BaseDescriptorHelper;

import org.eclipse.core.runtime.Platform;

/**
 * Plugin specific utility methods for instantiating new instances of the provided class type.
 * 
 */
public class PluginInstantiationUtils {

    /**
     * Evaluated once, when the class loads. A registry that appears or disappears later does not
     * change which path getInstance takes.
     */
    private static final boolean IS_PLUGIN = (Platform.getExtensionRegistry() != null);

    /**
     * Default constructor
     */
    private PluginInstantiationUtils() {
        super();
    }

    /**
     * For plugins, get an instance of this class type and extension type. For non-plugin code, just create this class
     * instance. Note that the extension type is ignored in this case.
     * 
     * @param className the class name
     * @param extensionType the extension id used for the descriptors.
     * @return an new instance of the requested type
     * 
     */
    public static Object getInstance(String className, String extensionType) throws UnknownExtensionException,
            InstantiationException, IllegalAccessException, ClassNotFoundException {
        if (!IS_PLUGIN) {
            // Needs an accessible no-argument constructor. extensionType is never read on this
            // path.
            return Class.forName(className).newInstance();
        }

        // We are running as a plugin, so we need to look up the plugin extension type
        String tag = BaseDescriptorHelper.getTagForClass(className, extensionType);
        // The instance comes from the descriptor tag registered for className under extensionType,
        // not from className directly.
        return BaseDescriptorHelper.createNew(tag, extensionType);
    }

}

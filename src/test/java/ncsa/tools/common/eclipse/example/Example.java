package ncsa.tools.common.eclipse.example;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Example: makes the library's calls in a plain JVM, then inside Equinox launched in-process, and prints what comes
 * back. The example plugin is the test class path folder: META-INF/MANIFEST.MF, plugin.xml and greeting.txt.
 */
public class Example {

    /** Symbolic name of the example plugin. */
    public static final String PLUGIN = "example.plugin";

    /** Extension point of the example plugin's descriptors. */
    public static final String TYPES = PLUGIN + ".types";

    /** Runs the example. */
    public static void main(String[] args) throws Exception {
        // Here the library's classes come straight from the test class path, with no extension
        // registry.
        run("plain JVM", Example.class.getClassLoader());
        Framework framework = launch();
        // The same calls again, but the classes are loaded through the library bundle's class
        // loader.
        run("inside Equinox", library(framework));
        framework.stop();
        framework.waitForStop(0);
    }

    private static void run(String mode, ClassLoader library) {
        System.out.println(mode + ":");
        // Each row is a method, then a class name or bundle id, then an extension point or
        // resource path. The rows include a null bundle id and missing names.
        String[][] calls = { { "getInstance", "java.util.ArrayList", TYPES },
                { "getInstance", "java.util.HashMap", TYPES }, { "getInstance", "no.such.Type", TYPES },
                { "getResourceAsString", PLUGIN, "greeting.txt" }, { "getResourceAsStream", PLUGIN, "greeting.txt" },
                { "getResourceAsString", null, "greeting.txt" }, { "getResourceAsString", PLUGIN, "missing.txt" },
                { "getResourceAsStream", PLUGIN, "missing.txt" } };
        for (String[] c : calls) {
            String shown;
            try {
                Object result = call(library, c[0], c[1], c[2]);
                if (result instanceof InputStream) {
                    // The stream is read and closed so it prints as text.
                    try (InputStream in = (InputStream) result) {
                        result = new String(in.readAllBytes());
                    }
                }
                shown = result instanceof String ? "\"" + ((String) result).trim() + "\""
                        : result == null ? "null" : "new " + result.getClass().getName();
            } catch (Throwable t) {
                // A failure is printed in place of the result, so the remaining calls still run.
                shown = t.getClass().getName() + ": " + t.getMessage();
            }
            System.out.println(new StringBuilder("  ").append(c[0]).append("(").append(c[1]).append(", ").append(c[2])
                    .append(") -> ").append(shown));
        }
    }

    /** Calls the method of PluginInstantiationUtils or PluginResourceUtils that takes a String bundle id. */
    public static Object call(ClassLoader library, String method, String first, String second) throws Throwable {
        // Any method name other than getInstance goes to PluginResourceUtils.
        String type = method.equals("getInstance") ? "PluginInstantiationUtils" : "PluginResourceUtils";
        try {
            return library.loadClass("ncsa.tools.common.eclipse.util." + type).getMethod(method, String.class,
                    String.class).invoke(null, first, second);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper, so callers see the library's own exception.
            throw e.getCause();
        }
    }

    /**
     * Launches Equinox with storage in a temp folder, and installs and starts the bundles of the class path but the
     * framework itself: the Eclipse bundles, the library and the example plugin.
     */
    public static Framework launch() throws Exception {
        // Uses the first FrameworkFactory on the class path. Fresh temp storage means no bundles
        // are left installed from an earlier run.
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
                Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("equinox").toString()));
        framework.start();
        BundleContext context = framework.getBundleContext();
        for (URL url : Collections.list(Example.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            String name;
            try (InputStream in = url.openStream()) {
                name = new Manifest(in).getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
            }
            // A symbolic name may carry directives, as in "example.plugin;singleton:=true".
            // Manifests without one are not bundles. The framework's own jar is already the system
            // bundle.
            if (name != null && !name.split(";")[0].equals(framework.getSymbolicName())) {
                // For example, "jar:file:/x.jar!/META-INF/MANIFEST.MF" becomes "file:/x.jar", and
                // "file:/dir/META-INF/MANIFEST.MF" becomes "file:/dir". The reference: prefix
                // makes Equinox use them in place.
                context.installBundle("reference:"
                        + url.toString().replaceFirst("^jar:", "").replaceFirst("!?/META-INF/MANIFEST.MF$", ""));
            }
        }
        for (Bundle bundle : context.getBundles()) {
            // Bundles with a lazy activation policy start only when a class is first loaded from
            // them.
            bundle.start(Bundle.START_ACTIVATION_POLICY);
        }
        return framework;
    }

    /** Returns the class loader of the library's bundle. */
    public static ClassLoader library(Framework framework) {
        for (Bundle bundle : framework.getBundleContext().getBundles()) {
            // Must match the library's Bundle-SymbolicName.
            if ("ncsa.tools.common".equals(bundle.getSymbolicName())) {
                return bundle.adapt(BundleWiring.class).getClassLoader();
            }
        }
        throw new IllegalStateException("no library bundle");
    }

}

/*
 * Runs the plugin utilities inside an Equinox framework that is started once for the whole class
 * and reached only by reflection through the library bundle's class loader. The launch must run
 * before any test and the stop after all of them, and every test shares both fields. Example.call
 * unwraps InvocationTargetException, so each test sees the exception the library itself threw.
 */
package ncsa.tools.common.eclipse.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import ncsa.tools.common.eclipse.descriptors.exceptions.UnknownExtensionException;
import ncsa.tools.common.eclipse.example.Example;
import ncsa.tools.common.exceptions.ResourceRetrievalException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.launch.Framework;

/**
 * The jobs inside Equinox, through the library's bundle and the example plugin.
 */
public class PluginUtilsEquinoxTest {

    private static Framework framework;

    /**
     * Class loader of the ncsa.tools.common bundle; classes loaded through it are the bundle's
     * copies, not the test's.
     */
    private static ClassLoader library;

    @BeforeClass
    public static void launch() throws Exception {
        framework = Example.launch();
        library = Example.library(framework);
    }

    @AfterClass
    public static void stop() throws Exception {
        framework.stop();
        // Zero means wait with no time limit until the stop has completed.
        framework.waitForStop(0);
    }

    /** The bundle has its own copy of the exception class, so it is compared by name. */
    private static void assertFails(Class<?> expected, String method, String first, String second) {
        Throwable thrown = assertThrows(Throwable.class, () -> Example.call(library, method, first, second));
        assertEquals(expected.getName(), thrown.getClass().getName());
    }

    @Test
    public void getInstanceCreatesFromTheDescriptor() throws Throwable {
        // HashMap is a java.* class, which the bundle shares with the test, so instanceof works
        // across the two loaders.
        assertTrue(Example.call(library, "getInstance", "java.util.HashMap", Example.TYPES) instanceof HashMap);
        // An existing class without a descriptor is not created.
        assertFails(UnknownExtensionException.class, "getInstance", "java.util.TreeMap", Example.TYPES);
    }

    @Test
    public void getResourceAsStringReadsTheBundle() throws Throwable {
        assertEquals("Hello from the example plugin.\n", Example.call(library, "getResourceAsString",
                Example.PLUGIN, "greeting.txt"));
        // The resource's file is closed again.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            // Each entry of /proc/self/fd links to a file this process holds open, so a stream
            // left open on greeting.txt would show up here by its canonical path.
            assertFalse(fd.getCanonicalPath().endsWith("greeting.txt"));
        }
    }

    @Test
    public void resourceFailuresAreReported() {
        // A null bundle id fails inside the framework, whereas the plain JVM reads the class path
        // for it.
        assertFails(ResourceRetrievalException.class, "getResourceAsString", null, "greeting.txt");
        assertFails(ResourceRetrievalException.class, "getResourceAsString", Example.PLUGIN, "missing.txt");
        // Inside the framework a missing resource makes the stream method throw, whereas in the
        // plain JVM it returns null.
        assertFails(ResourceRetrievalException.class, "getResourceAsStream", Example.PLUGIN, "missing.txt");
    }

}

/*
 * Calls the plugin utilities directly in a plain JVM with no extension registry, so they fall back
 * to the class path and to creating classes by name. greeting.txt comes from the test class path.
 */
package ncsa.tools.common.eclipse.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;

import ncsa.tools.common.exceptions.ResourceRetrievalException;

import org.junit.Test;

/**
 * The jobs in a plain JVM, where no extension registry is present.
 */
public class PluginUtilsPlainTest {

    @Test
    public void getInstanceCreatesTheNamedClass() throws Exception {
        // The first argument is used as a class name, and the extension type here is null.
        assertTrue(PluginInstantiationUtils.getInstance("java.util.ArrayList", null) instanceof ArrayList);
    }

    @Test(expected = ClassNotFoundException.class)
    public void getInstanceOfUnknownClassFails() throws Exception {
        PluginInstantiationUtils.getInstance("no.such.Type", null);
    }

    @Test
    public void getResourceAsStreamReadsTheClassPath() throws Exception {
        // The cast picks the overload that takes a String bundle id, and null stands for no
        // bundle.
        try (InputStream in = PluginResourceUtils.getResourceAsStream((String) null, "greeting.txt")) {
            assertEquals("Hello from the example plugin.\n", new String(in.readAllBytes()));
        }
        // For a missing resource the stream method returns null, while the string method throws,
        // as the last test checks.
        assertNull(PluginResourceUtils.getResourceAsStream((String) null, "missing.txt"));
    }

    @Test
    public void getResourceAsStringReadsTheClassPath() throws Exception {
        assertEquals("Hello from the example plugin.\n", PluginResourceUtils.getResourceAsString((String) null,
                "greeting.txt"));
    }

    @Test(expected = ResourceRetrievalException.class)
    public void getResourceAsStringOfMissingResourceFails() throws Exception {
        PluginResourceUtils.getResourceAsString((String) null, "missing.txt");
    }

}

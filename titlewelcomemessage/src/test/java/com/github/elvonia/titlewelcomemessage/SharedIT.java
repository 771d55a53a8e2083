/*
 * Tests of shared behaviour: the license file check that runs on titlereload, and
 * TagManager.findOptions called through reflection from a class loader over the built jar.
 */
package com.github.elvonia.titlewelcomemessage;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import stubs.BukkitHost;

class SharedIT extends HostTest {

    @Test
    void licenseIsRestoredWhenAlteredOrEmptiedAndLeftAloneOtherwise() throws Exception {
        // Creating the host enables the plugin, which writes the bundled license.txt used as the
        // reference.
        BukkitHost host = new BukkitHost(root, JAR, Collections.emptyList());
        byte[] bundled = Files.readAllBytes(dataFile("license.txt"));
        // A changed developer line, an empty file and a lone lowercase name line are each restored
        // to the bundled text on titlereload.
        for (String altered : new String[] {"TitleWelcomeMessage\nDeveloper: someone else\n", "", "titlewelcomemessage\n"}) {
            Files.write(dataFile("license.txt"), altered.getBytes(UTF_8));
            host.run("titlereload");
            assertEquals(new String(bundled, UTF_8), new String(Files.readAllBytes(dataFile("license.txt")), UTF_8), altered);
        }
        // This content, lowercase name plus an upper-case DEVELOPER line, is left untouched by
        // titlereload.
        Files.write(dataFile("license.txt"), "titlewelcomemessage\nDEVELOPER: EXAMPLEDEV\n".getBytes(UTF_8));
        host.run("titlereload");
        assertEquals("titlewelcomemessage\nDEVELOPER: EXAMPLEDEV\n", new String(Files.readAllBytes(dataFile("license.txt")), UTF_8));
    }

    @Test
    void tagManagerFindsTheOptionsAndMessageOfTheSearchedTagOnly() throws Exception {
        // findOptions is static, so invoke takes null as its target.
        Method findOptions = new URLClassLoader(new URL[] {JAR.toURI().toURL()}).loadClass("com.github.elvonia.titlewelcomemessage.other.TagManager")
                .getMethod("findOptions", String.class, String.class);
        String text = "a <scroll speed=\"2\" width=\"10\">moving</scroll> and <highlight color=\"red\">bright</highlight>";
        Map<String, String> scroll = new HashMap<>();
        scroll.put("speed", "2");
        scroll.put("width", "10");
        scroll.put("msg", "moving");
        // The tag name matches regardless of case, and the map holds the tag's attributes plus its
        // inner text under msg; other tags are ignored, and text without the searched tag gives an
        // empty map.
        assertEquals(scroll, findOptions.invoke(null, text, "SCROLL"));
        assertEquals(Collections.emptyMap(), findOptions.invoke(null, "<highlight color=\"red\">bright</highlight>", "scroll"));
    }
}

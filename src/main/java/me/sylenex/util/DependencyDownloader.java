/*
 * Fetches a jar from a URL into a local file unless that file already exists, then adds the file
 * to the system class loader's search path through reflection. Download and classpath failures are
 * logged with the Bukkit logger and rethrown through throwException, so they reach the caller as
 * RuntimeException.
 */
package me.sylenex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

import org.bukkit.Bukkit;

public class DependencyDownloader {

    public static void downloadAndAddToClasspath(URL url, File destinationFile) {
        // An existing file is used as is, with no download.
        if(!destinationFile.exists()) {
            try {
                destinationFile.createNewFile();
                downloadFile(url, destinationFile);
            } catch(IOException ex) {
                // Deletes the partly written file so a later run downloads again instead of
                // finding an existing file.
                destinationFile.delete();
                Bukkit.getLogger().severe("Failed to download file from " + url + " exception: ");
                throwException(ex);
                return;
            }
        }
        try {
            addJarToClasspath(destinationFile);
        } catch(IOException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            Bukkit.getLogger().severe("Failed to add file from " + destinationFile + " to classpath, exception: ");
            throwException(ex);
        }
    }

    private static void downloadFile(URL url, File destinationFile) throws IOException {
        try(InputStream stream = url.openStream(); FileOutputStream fos = new FileOutputStream(destinationFile)) {
            ReadableByteChannel rbc = Channels.newChannel(stream);
            // Copies from file position 0 with Long.MAX_VALUE only as an upper limit, so the
            // download size need not be known.
            fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
            fos.flush();
        }
    }

    //Adds the jar to the system class loader through its protected addURL method
    private static void addJarToClasspath(File jar)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, MalformedURLException {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        // Looks up addURL on the superclass of the loader's runtime class; if that class does not
        // declare it, NoSuchMethodException reaches the catch in downloadAndAddToClasspath.
        Method method = cl.getClass().getSuperclass().getDeclaredMethod("addURL", URL.class);
        // Required because addURL is protected.
        method.setAccessible(true);
        method.invoke(cl, jar.toURI().toURL());
    }

    public static void throwException(Exception ex) {
        // Wrapping in an unchecked exception lets callers throw checked failures without a throws
        // clause.
        throw new RuntimeException(ex);
    }

}

/*
 * Keeps a copy of the bundled license.txt resource in the given data folder, and restores the copy
 * when it is missing or its text differs from the resource. The constructor calls createFile first
 * because it sets the shared file field that fileContent and reloadFile read. reloadFile then
 * compares the copy with the resource and rewrites the copy on a difference. I/O errors are
 * printed and not rethrown.
 */
package com.github.elvonia.titlewelcomemessage.other;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LicenseTXT {

    private File file;
    private File dataFolder;

    public LicenseTXT(File dataFolder) {
        this.dataFolder = dataFolder;

        createFile();
        fileContent();
        reloadFile();
    }

    private void createFile() {
        // The only place the file field is set; the parent folders are made first because
        // Files.copy does not create directories.
        file = new File(dataFolder + File.separator, "license.txt");
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("license.txt")) {
                // Files.copy throws if the target already exists, so the copy happens only on the
                // path where the file is absent.
                Files.copy(in, file.getAbsoluteFile().toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the lines without line terminators; after a read error it returns the lines read
     * before the failure, possibly none.
     */
    private List<String> fileContent() {
        List<String> fileContent = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            Iterator<String> iterator = reader.lines().iterator();
            while (iterator.hasNext()) {
                fileContent.add(iterator.next());
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    public void reloadFile() {
        if (!file.exists()) {
            createFile();
        }
        try {
            List<String> newFileContent = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("license.txt")));
            Iterator<String> iterator = reader.lines().iterator();
            while (iterator.hasNext()) {
                newFileContent.add(iterator.next());
            }
            reader.close();
            // Recreate the file from the bundled resource when lines differ, case ignored
            if (!String.join("\n", fileContent()).equalsIgnoreCase(String.join("\n", newFileContent))) {
                // Deleting first is required because createFile skips an existing file.
                file.delete();
                createFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Gives the app a stable id for this install. A random UUID string is written once to a file in
 * the app's private files directory, and it is read back on later calls.
 */
package com.ralvitia.numero.installation;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
    private static String cachedId = null;
    public synchronized static String getInstallationId(Context context) {
        // The first successful call fills the static cache. Being synchronized keeps two threads
        // in this process from both creating the file, and any I/O error surfaces as an unchecked
        // RuntimeException.
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes());
                    out.close();
                }
                RandomAccessFile f = new RandomAccessFile(installation, "r");
                byte[] bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                cachedId = new String(bytes);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }
}

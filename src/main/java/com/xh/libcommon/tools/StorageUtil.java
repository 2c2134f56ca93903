/*
 * Stores one text string in the app's private internal storage and reads it back by file name,
 * with a default name set once when the class loads. Both no-argument overloads pass that default
 * name to the versions that take a name. All four methods are synchronized on the class, so a read
 * and a write never run at the same time within this process.
 */
package com.xh.libcommon.tools;

import android.content.Context;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.global.AppGlobals;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class StorageUtil {

    /**
     * Set once in the static initializer and used by both no-argument overloads; because it is
     * public and not final, assigning it changes which file later calls use.
     */
    public static String filename_default;
    static {
        filename_default = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static synchronized void saveData(String fileContent) {
        saveData(filename_default, fileContent);
    }

    public static synchronized void saveData(String fileName, String fileContent) {
        // MODE_PRIVATE without append truncates an existing file, so each save replaces the
        // earlier content; an IOException is only printed, and a null fileContent throws from
        // getBytes.
        try (FileOutputStream fos = AppGlobals.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(fileContent.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized String getDatas() {
        return getDatas(filename_default);
    }

    public static synchronized String getDatas(String fileName) {
        FileInputStream fis ;
        try {
             fis = AppGlobals.getApplication().openFileInput(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file gives an empty string instead of an error, so a caller cannot tell a
            // file that was never saved from one that was saved empty.
            return "";
        }
        if (fis == null) {
            return "";
        }
        InputStreamReader inputStreamReader =
                new InputStreamReader(fis, StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String line = reader.readLine();
            while (line != null) {
                // Each line, including the last, gets a trailing '\n', so a file holding "a\nb"
                // reads back as "a\nb\n", and an empty file reads back as "".
                stringBuilder.append(line).append('\n');
                line = reader.readLine();
            }
        } catch (IOException e) {
            // Reading failed; whatever was read so far is returned below.
        } finally {
            String contents = stringBuilder.toString();
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + contents);
            // Because this return sits in finally, the text built so far is returned even when
            // readLine fails; the full text is also sent to the debug log.
            return contents;
        }
    }
}

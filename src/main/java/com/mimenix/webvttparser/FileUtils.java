/*
 * Helpers for reading a text file into one string and for getting a file in the app's cache
 * directory, creating it there if absent.
 */
package com.mimenix.webvttparser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

    /**
     * Treats fileName as a filesystem path. Every line gets a trailing '\n', so "a\nb" reads back
     * as "a\nb\n". On any error it returns the text read so far, which is empty if the file cannot
     * be opened.
     */
    public static String readFileText(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File(fileName)));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }

    /**
     * Returns an existing file unchanged, or creates an empty one. Returns null if creation
     * throws.
     */
    public static File getCacheFile(Context context,String fileName){
        try {
            File f = new File(context.getCacheDir(),fileName);
            if (f.exists())
                return f;
            f.createNewFile();
            return f;
        }catch (Exception e){

        }
        return null;
    }

}

/*
 * Parses a WebVTT thumbnail track into SubVtt cues. The file text is split into blocks separated
 * by blank lines, header blocks are skipped, and each other block becomes one cue with start, end,
 * sprite URL and crop rectangle.
 */
package com.mimenix.webvttparser;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VttParser {

    public static List<SubVtt> parseFile(Context context, String fileName) {
        String fileContent = FileUtils.readFileText(context, fileName);
        String[] strings = fileContent.split("\n\n");
        List<SubVtt> subTitles = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            String sub = strings[i];
            // Any block containing WEBVTT is dropped, and this covers the header.
            if (!sub.contains("WEBVTT")) {
                subTitles.add(parseCue(sub));
            }
        }
        return subTitles;
    }

    /**
     * Expects timing on the first line and the sprite reference on the second; e.g. "00:05.000 -->
     * 00:10.000" then "s.jpg#xywh=160,0,160,90" gives st 00:05.000, end 00:10.000, url s.jpg, x
     * 160, y 0, w 160, h 90.
     */
    public static SubVtt parseCue(String str) {
        String[] lines = str.split("\n");
        if (lines!=null&&lines.length>1) {
            String timeLine = lines[0];
            String spriteLine = lines[1];

            String[] time = timeLine.split("-->");
            String st="";
            String end="";
            if (time!=null&&time.length>1) {
                st = time[0].trim();
                end = time[1].trim();
            }
            String url = "";
            String xywh="";
            String[]  sprites = spriteLine.split("#");
            if (sprites!=null&&sprites.length>1){
              url = sprites[0];
              xywh = sprites[1];
            }
            int x=0,y=0,w=0,h=0;
            xywh = xywh.replace("xywh=", "");
            String[] arr = xywh.split(",");
            // Missing parts stay empty or zero, but a non-numeric field makes Integer.parseInt
            // throw NumberFormatException out of parseFile.
            if (arr!=null&&arr.length>3){
              x = Integer.parseInt(arr[0]);
              y = Integer.parseInt(arr[1]);
              w = Integer.parseInt(arr[2]);
              h = Integer.parseInt(arr[3]);
            }

            return new SubVtt(st, end, url, x, y, w, h);
        }
        return new SubVtt();
    }
}

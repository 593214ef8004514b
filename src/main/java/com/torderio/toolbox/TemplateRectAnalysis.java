/*
 * Turns a template stream into TemplateRect objects in two steps: is2string reads and closes the
 * stream, then getTemplateRectList walks the JSON cells and their corners. Points keep their float
 * dp values, and only the bounding size is rounded. JSON errors surface as IOException, so callers
 * handle a single exception type.
 */
package com.torderio.toolbox;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads puzzle templates. A template file (assets/jigsaw_json/N/*.json) is a JSON array with one
 * entry per photo cell; each cell is the array of its polygon's corners as [x, y] pairs in dp,
 * e.g. [[[0,0],[150,0],[150,300],[0,300]], ...].
 */
public final class TemplateRectAnalysis {

    private TemplateRectAnalysis() {
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String is2string(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks; read returns -1 only at the end of the stream.
        byte[] buffer = new byte[4096];
        try {
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed even when read throws; on success, the decode below works from
            // the in-memory copy.
            is.close();
        }
        return out.toString("UTF-8");
    }

    /**
     * One TemplateRect per cell, in file order. The polygon is closed by repeating its first
     * corner, and width/height span its corners. Malformed JSON is reported as an IOException.
     */
    public static ArrayList<TemplateRect> getTemplateRectList(InputStream is) throws IOException {
        ArrayList<TemplateRect> rects = new ArrayList<TemplateRect>();
        try {
            JSONArray cells = new JSONArray(is2string(is));
            for (int i = 0; i < cells.length(); i++) {
                JSONArray corners = cells.getJSONArray(i);
                TemplateRect rect = new TemplateRect();
                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
                // The lowest float is -Float.MAX_VALUE, since Float.MIN_VALUE is positive; these
                // start values let the first corner set all four bounds.
                float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
                for (int j = 0; j < corners.length(); j++) {
                    JSONArray corner = corners.getJSONArray(j);
                    PointF point = new PointF((float) corner.getDouble(0), (float) corner.getDouble(1));
                    rect.points.add(point);
                    minX = Math.min(minX, point.x);
                    minY = Math.min(minY, point.y);
                    maxX = Math.max(maxX, point.x);
                    maxY = Math.max(maxY, point.y);
                }
                // A cell with no corners makes get(0) throw IndexOutOfBoundsException, which is
                // not turned into an IOException.
                rect.points.add(new PointF(rect.points.get(0).x, rect.points.get(0).y));
                // For the example cell, the corners span 0 to 150 and 0 to 300, so width is 150
                // and height is 300, and points holds five entries with (0,0) at both ends.
                rect.width = Math.round(maxX - minX);
                rect.height = Math.round(maxY - minY);
                rects.add(rect);
            }
        } catch (JSONException e) {
            // Keeps the JSON message, so the bad part of the template can be found.
            throw new IOException("bad template : " + e.getMessage());
        }
        return rects;
    }
}

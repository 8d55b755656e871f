/*
 * A single shared instance of public fields that carry values such as selected ids, feedback
 * strings and a wallpaper bitmap between parts of the app.
 */
package com.dorlelin.smartbridge.Helper;

import android.graphics.Bitmap;

public class StringValuesHelper {

    private static final StringValuesHelper ourInstance = new StringValuesHelper();
    public String feedBackData = "";
    public String abusFeedBackData;
    public String recyclerView;
    public String knxFeedBackData;
    public String sceneTypeIconName;
    public int deviceLocationId;
    public int roomId;
    public int deviceTypeId;
    public int sceneId;
    public int deviceRoomId;
    /**
     * These Boolean wrappers start null, so they must be set before being unboxed into boolean.
     */
    public Boolean relay;
    public Boolean favorite;
    public Boolean sceneFavorite;
    public int screenWidth;
    public String deviceTypeIconName;
    public Bitmap wallpaper;

    public static StringValuesHelper getInstance() {
        return ourInstance;
    }

    private StringValuesHelper() {
    }


}

/*
 * Stores the viewer's settings and saved lists in one private SharedPreferences file, one key per
 * setting. Scalar settings go through typed put and get helpers: each write opens the file, puts
 * one value and commits it at once. A read of a missing key returns -1, -1.0f, false or "". Recent
 * files, bookmarks and themes are each kept as a JSON array string under a single key. Their
 * setters serialize and overwrite the whole list, and their getters parse it back into new
 * objects. Every method is static and takes a Context, so the class keeps no state of its own
 * beyond its key constants.
 */
package com.project.jjan.supersimpleviewer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.jjan.supersimpleviewer.GlobalVariable;
import com.project.jjan.supersimpleviewer.data.BookmarkData;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.data.ThemeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtil {

    /**
     * Every read and write goes to this one preferences file; renaming it leaves values saved
     * earlier behind in the old file, and every getter falls back to its default.
     */
    private static final String FILE_NAME = "supersimpleviewer";

    /**
     * These strings are the names under which values are stored on the device; changing one makes
     * the earlier value unreachable, so its getter returns the default instead.
     */
    private static final String KEY_UNLOCK = "unlock";
    private static final String KEY_TUTORIAL = "tutorial";
    private static final String KEY_REWARD_END_TIME = "reward_end_time";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_BACKGROUND_COLOR = "background_color";
    private static final String KEY_PADDING_TOP = "padding_top";
    private static final String KEY_PADDING_START = "padding_start";
    private static final String KEY_PADDING_END = "padding_end";
    private static final String KEY_PADDING_BOTTOM = "padding_bottom";
    private static final String KEY_LINE_SPACE = "line_space";
    private static final String KEY_VIEWER_TEXT_SCROLL_Y = "viewer_text_scroll_y";
    private static final String KEY_RECENT_FILE = "recent_file";
    private static final String KEY_RECENT_FOLDER_PATH = "recent_folder_path";
    private static final String KEY_TAB_POSITION = "tab_position";
    private static final String KEY_MENU_LOCATION = "menu_location";
    private static final String KEY_MENU_OPACITY = "menu_opacity";
    private static final String KEY_BOOKMARK = "bookmark";
    private static final String KEY_THEME = "theme";
    private static final String KEY_MENU_TOUCH_AREA = "menu_touch_area";

    /**
     * The image viewer has its own keys, so its padding, menu and touch settings are stored apart
     * from the text viewer's and neither overwrites the other.
     */
    private static final String KEY_IMAGE_PADDING_TOP = "image_padding_top";
    private static final String KEY_IMAGE_PADDING_START = "image_padding_start";
    private static final String KEY_IMAGE_PADDING_END = "image_padding_end";
    private static final String KEY_IMAGE_PADDING_BOTTOM = "image_padding_bottom";
    private static final String KEY_IMAGE_MENU_LOCATION = "image_menu_location";
    private static final String KEY_IMAGE_MENU_OPACITY = "image_menu_opacity";
    private static final String KEY_IMAGE_MENU_TOUCH_AREA = "image_menu_touch_area";
    private static final String KEY_IMAGE_HALF_MODE = "image_half_mode";
    private static final String KEY_IMAGE_REVERSE_MODE = "image_reverse_mode";

    /**
     * Opened by name on every call rather than held in a field, so no Context is kept by this
     * static class; Android caches the instance per file name, so repeated calls do not reread the
     * file.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * commit() writes to disk on the calling thread before returning; its boolean result is
     * ignored, so a failed write is not reported to the caller.
     */
    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    private static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }


    /**
     * An absent string key reads as "". For the JSON list getters, that empty string is not a
     * valid array, so parsing throws and they return null.
     */
    private static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    private static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    private static int getInt(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    private static int getInt(Context context, String key) {
        // -1 is the unset default for every int setting, so a stored -1 cannot be told from no
        // value. For the colour keys, -1 is 0xFFFFFFFF, opaque white, so they are told unset by
        // their missing key instead (hasTextColor, hasBackgroundColor).
        return getInt(context, key, -1);
    }

    private static void putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        editor.commit();
    }

    private static float getFloat(Context context, String key, float defValue) {
        return getSharedPreferences(context).getFloat(key, defValue);
    }

    /**
     * A line space of -1.0f means the value was never set; callers have to check for it before
     * using it as a spacing value.
     */
    private static float getFloat(Context context, String key) {
        return getFloat(context, key, -1.0f);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    private static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean isUnlock(Context context) {
        return getBoolean(context, KEY_UNLOCK);
    }

    public static void setUnlock(Context context, boolean unlock) {
        putBoolean(context, KEY_UNLOCK, unlock);
    }

    public static boolean isTutorial(Context context) {
        return getBoolean(context, KEY_TUTORIAL);
    }

    public static void setTutorial(Context context, boolean tutorial) {
        putBoolean(context, KEY_TUTORIAL, tutorial);
    }

    /**
     * The reward end time is kept as an opaque string and read as "" when it was never stored; any
     * parsing of it happens in the caller.
     */
    public static String getRewardEndTime(Context context) {
        return getString(context, KEY_REWARD_END_TIME);
    }

    public static void setRewardEndTime(Context context, String rewardEndTime) {
        putString(context, KEY_REWARD_END_TIME, rewardEndTime);
    }

    /**
     * Like the other int settings, this returns -1 until a size has been stored.
     */
    public static int getTextSize(Context context) {
        return getInt(context, KEY_TEXT_SIZE);
    }

    public static void setTextSize(Context context, int textSize) {
        putInt(context, KEY_TEXT_SIZE, textSize);
    }

    public static int getTextColor(Context context) {
        return getInt(context, KEY_TEXT_COLOR);
    }

    /**
     * This checks whether the key exists rather than comparing the value with -1, because -1 is a
     * valid stored colour.
     */
    public static boolean hasTextColor(Context context) {
        return getSharedPreferences(context).contains(KEY_TEXT_COLOR);
    }

    public static void setTextColor(Context context, int textColor) {
        putInt(context, KEY_TEXT_COLOR, textColor);
    }

    public static int getBackgroundColor(Context context) {
        return getInt(context, KEY_BACKGROUND_COLOR);
    }

    public static boolean hasBackgroundColor(Context context) {
        return getSharedPreferences(context).contains(KEY_BACKGROUND_COLOR);
    }

    public static void setBackgroundColor(Context context, int backgroundColor) {
        putInt(context, KEY_BACKGROUND_COLOR, backgroundColor);
    }

    /**
     * The four text paddings are separate keys; each one reads as -1 until it has been set on its
     * own.
     */
    public static int getPaddingTop(Context context) {
        return getInt(context, KEY_PADDING_TOP);
    }

    public static void setPaddingTop(Context context, int paddingTop) {
        putInt(context, KEY_PADDING_TOP, paddingTop);
    }

    public static int getPaddingStart(Context context) {
        return getInt(context, KEY_PADDING_START);
    }

    public static void setPaddingStart(Context context, int paddingStart) {
        putInt(context, KEY_PADDING_START, paddingStart);
    }

    public static int getPaddingEnd(Context context) {
        return getInt(context, KEY_PADDING_END);
    }

    public static void setPaddingEnd(Context context, int paddingEnd) {
        putInt(context, KEY_PADDING_END, paddingEnd);
    }

    public static int getPaddingBottom(Context context) {
        return getInt(context, KEY_PADDING_BOTTOM);
    }

    public static void setPaddingBottom(Context context, int paddingBottom) {
        putInt(context, KEY_PADDING_BOTTOM, paddingBottom);
    }

    public static float getLineSpace(Context context) {
        return getFloat(context, KEY_LINE_SPACE);
    }

    public static void setLineSpace(Context context, float lineSpace) {
        putFloat(context, KEY_LINE_SPACE, lineSpace);
    }

    public static int getViewerTextScrollY(Context context) {
        return getInt(context, KEY_VIEWER_TEXT_SCROLL_Y);
    }

    public static void setViewerTextScrollY(Context context, int textScrollY) {
        putInt(context, KEY_VIEWER_TEXT_SCROLL_Y, textScrollY);
    }

    /**
     * Returns null, not an empty list, when nothing was ever saved ("" does not parse) or when any
     * entry lacks a field or has the wrong type. A saved empty list is stored as "[]" and comes
     * back as an empty list. One bad entry discards the entries already parsed.
     */
    public static List<RecentData> getRecentFile(Context c) {
        List<RecentData> recents = new ArrayList<>();

        try {
            String data = getString(c, KEY_RECENT_FILE);
            JSONArray ja = new JSONArray(data);

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);

                String fileName = jo.getString("fileName");
                String folderPath = jo.getString("folderPath");
                long timeMillis = jo.getLong("timeMillis");

                // The stored type name is compared with the toString of four enum values. A string
                // that matches none of them leaves type null, and the entry is still added with
                // that null type.
                GlobalVariable.FileType type = null;
                if (jo.getString("fileType").equals(GlobalVariable.FileType.TXT.toString())) {
                    type = GlobalVariable.FileType.TXT;
                } else if (jo.getString("fileType").equals(GlobalVariable.FileType.JPG.toString())) {
                    type = GlobalVariable.FileType.JPG;
                } else if (jo.getString("fileType").equals(GlobalVariable.FileType.PNG.toString())) {
                    type = GlobalVariable.FileType.PNG;
                } else if (jo.getString("fileType").equals(GlobalVariable.FileType.ZIP.toString())) {
                    type = GlobalVariable.FileType.ZIP;
                }

                // "recentPage" and "maxPage" hold what setRecentFile writes from getRecentPosition
                // and getMaxPosition; the key names here must match the setter's exactly, or
                // getInt throws and the whole list reads as null.
                int recentPage = jo.getInt("recentPage");
                int maxPage = jo.getInt("maxPage");
                String lastedLineString = jo.getString("lastedLineString");

                recents.add(new RecentData(fileName, folderPath, type, timeMillis, recentPage, maxPage, lastedLineString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return recents;
    }

    /**
     * Replaces the whole stored list. To add one entry, the caller must pass the full list,
     * including the existing entries. If a JSONException is thrown, nothing is written and the
     * previous list stays.
     */
    public static void setRecentFile(Context c, List<RecentData> recents) {
        try {
            JSONArray ja = new JSONArray();

            for (RecentData recent : recents) {
                JSONObject jo = new JSONObject();
                jo.put("fileName", recent.getFileName());
                jo.put("folderPath", recent.getFolderPath());
                // The type is written through its toString, which is the same form the getter
                // compares against when it reads the list back.
                jo.put("fileType", recent.getType().toString());
                jo.put("timeMillis", recent.getTimeMillis());
                jo.put("recentPage", recent.getRecentPosition());
                jo.put("maxPage", recent.getMaxPosition());
                jo.put("lastedLineString", recent.getLastedLineString());
                ja.put(jo);
            }

            putString(c, KEY_RECENT_FILE, ja.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder path is a plain string and reads as "" when none was stored.
     */
    public static String getRecentFolderPath(Context c) {
        return getString(c, KEY_RECENT_FOLDER_PATH);
    }

    public static void setRecentFolderPath(Context c, String folderPath) {
        putString(c, KEY_RECENT_FOLDER_PATH, folderPath);
    }

    /**
     * Reads -1 until a tab position has been saved, so callers have to treat -1 as "no saved tab".
     */
    public static int getTabPosition(Context c) {
        return getInt(c, KEY_TAB_POSITION);
    }

    public static void setTabPosition(Context c, int tabPosition) {
        putInt(c, KEY_TAB_POSITION, tabPosition);
    }

    public static int getMenuLocation(Context c) {
        return getInt(c, KEY_MENU_LOCATION);
    }

    public static void setMenuLocation(Context c, int location) {
        putInt(c, KEY_MENU_LOCATION, location);
    }

    public static int getMenuOpacity(Context c) {
        return getInt(c, KEY_MENU_OPACITY);
    }

    public static void setMenuOpacity(Context c, int opacity) {
        putInt(c, KEY_MENU_OPACITY, opacity);
    }

    /**
     * Works like getRecentFile. It returns null when no bookmarks were ever saved or when any
     * entry is missing one of its four fields, and an empty list only after an empty list has been
     * saved.
     */
    public static List<BookmarkData> getBookmark(Context c) {
        List<BookmarkData> bookmarks = new ArrayList<>();

        try {
            String data = getString(c, KEY_BOOKMARK);
            JSONArray ja = new JSONArray(data);

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);

                String fileName = jo.getString("fileName");
                String title = jo.getString("title");
                String content = jo.getString("content");
                int position = jo.getInt("position");

                bookmarks.add(new BookmarkData(fileName, title, content, position));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return bookmarks;
    }

    /**
     * Overwrites every stored bookmark with the given list, so removing or adding one means
     * passing the edited full list; on a JSONException the earlier list is kept.
     */
    public static void setBookmark(Context c, List<BookmarkData> bookmarks) {
        try {
            JSONArray ja = new JSONArray();

            for (BookmarkData data : bookmarks) {
                JSONObject jo = new JSONObject();
                jo.put("fileName", data.getFileName());
                jo.put("title", data.getTitle());
                jo.put("content", data.getContent());
                jo.put("position", data.getPosition());
                ja.put(jo);
            }

            putString(c, KEY_BOOKMARK, ja.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours round-trip as JSON ints. For example, opaque black stored as -16777216 parses back
     * to the same int, so no conversion is needed. Like the other list getters, this returns null
     * when nothing was stored.
     */
    public static List<ThemeData> getTheme(Context c) {
        List<ThemeData> themes = new ArrayList<>();

        try {
            String data = getString(c, KEY_THEME);
            JSONArray ja = new JSONArray(data);

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);

                String name = jo.getString("name");
                int textColor = jo.getInt("textColor");
                int backgroundColor = jo.getInt("backgroundColor");

                themes.add(new ThemeData(name, textColor, backgroundColor));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return themes;
    }

    /**
     * Writes the complete theme list in the given order, replacing what was stored before;
     * getTheme returns the entries in that same order.
     */
    public static void setTheme(Context c, List<ThemeData> themes) {
        try {
            JSONArray ja = new JSONArray();

            for (ThemeData data : themes) {
                JSONObject jo = new JSONObject();
                jo.put("name", data.getName());
                jo.put("textColor", data.getTextColor());
                jo.put("backgroundColor", data.getBackgroundColor());

                ja.put(jo);
            }

            putString(c, KEY_THEME, ja.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text viewer's touch area reads -1 until set; the image viewer keeps its own value under
     * a separate key.
     */
    public static int getMenuTouchArea(Context c) {
        return getInt(c, KEY_MENU_TOUCH_AREA);
    }

    public static void setMenuTouchArea(Context c, int value) {
        putInt(c, KEY_MENU_TOUCH_AREA, value);
    }

    /**
     * The image paddings, like the text ones, read -1 until each is set on its own.
     */
    public static int getImagePaddingTop(Context c) {
        return getInt(c, KEY_IMAGE_PADDING_TOP);
    }

    public static void setImagePaddingTop(Context c, int value) {
        putInt(c, KEY_IMAGE_PADDING_TOP, value);
    }

    public static int getImagePaddingStart(Context c) {
        return getInt(c, KEY_IMAGE_PADDING_START);
    }

    public static void setImagePaddingStart(Context c, int value) {
        putInt(c, KEY_IMAGE_PADDING_START, value);
    }

    public static int getImagePaddingEnd(Context c) {
        return getInt(c, KEY_IMAGE_PADDING_END);
    }

    public static void setImagePaddingEnd(Context c, int value) {
        putInt(c, KEY_IMAGE_PADDING_END, value);
    }

    public static int getImagePaddingBottom(Context c) {
        return getInt(c, KEY_IMAGE_PADDING_BOTTOM);
    }

    public static void setImagePaddingBottom(Context c, int value) {
        putInt(c, KEY_IMAGE_PADDING_BOTTOM, value);
    }

    public static int getImageMenuLocation(Context c) {
        return getInt(c, KEY_IMAGE_MENU_LOCATION);
    }

    public static void setImageMenuLocation(Context c, int value) {
        putInt(c, KEY_IMAGE_MENU_LOCATION, value);
    }

    public static int getImageMenuOpacity(Context c) {
        return getInt(c, KEY_IMAGE_MENU_OPACITY);
    }

    public static void setImageMenuOpacity(Context c, int value) {
        putInt(c, KEY_IMAGE_MENU_OPACITY, value);
    }

    public static int getImageMenuTouchArea(Context c) {
        return getInt(c, KEY_IMAGE_MENU_TOUCH_AREA);
    }

    public static void setImageMenuTouchArea(Context c, int value) {
        putInt(c, KEY_IMAGE_MENU_TOUCH_AREA, value);
    }

    /**
     * Half mode and reverse mode read as false until they are first saved, so a fresh install
     * starts with both off.
     */
    public static boolean isHalfMode(Context c) {
        return getBoolean(c, KEY_IMAGE_HALF_MODE);
    }

    public static void setHalfMode(Context c, boolean mode) {
        putBoolean(c, KEY_IMAGE_HALF_MODE, mode);
    }

    public static boolean isReverseMode(Context c) {
        return getBoolean(c, KEY_IMAGE_REVERSE_MODE);
    }

    public static void setReverseMode(Context c, boolean mode) {
        putBoolean(c, KEY_IMAGE_REVERSE_MODE, mode);
    }
}

/*
 * Keeps process-wide state for the viewer. On creation it stores itself as the shared instance,
 * reads the external storage root path, loads the recent-file list and writes default text-reader
 * and image-viewer settings into preferences where none are stored. Callers reach this state
 * through getInstance. The recent list lives in memory and is written back through PreferenceUtil
 * after each change, sorted newest first by timestamp; the selected entry is set by callers and
 * then updated by saveSelectedRecentData.
 */
package com.project.jjan.supersimpleviewer;

import android.app.Application;
import android.graphics.Color;
import android.os.Environment;

import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.data.ThemeData;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so it points at the running application once the platform has created
     * it.
     */
    private static MyApplication instance;

    private String rootPath;

    /**
     * Loaded from preferences in onCreate; after each add, remove or save, the whole list is
     * written back.
     */
    private List<RecentData> recentDatas;

    /**
     * Set through setSelectedRecentData; saveSelectedRecentData dereferences it, so it must be set
     * before that call.
     */
    private RecentData selectedRecentData;

    /**
     * Returns the object stored by onCreate; if called before that, it builds a new MyApplication
     * whose onCreate has not run, so its fields stay null.
     */
    public static MyApplication getInstance() {
        if(instance == null) instance = new MyApplication();
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the preference calls below, which all take this instance as their
        // context.
        instance = this;

        rootPath = Environment.getExternalStorageDirectory().getPath();

        recentDatas = PreferenceUtil.getRecentFile(instance);

        // A negative value (a missing key for colours) counts as unset, so each default is written
        // once and later user choices survive restarts.
        if(PreferenceUtil.getTextSize(instance) < 0) PreferenceUtil.setTextSize(instance, 18);
        if(!PreferenceUtil.hasTextColor(instance)) PreferenceUtil.setTextColor(instance, getResources().getColor(R.color.colorTemplete1TextColor));
        if(!PreferenceUtil.hasBackgroundColor(instance)) PreferenceUtil.setBackgroundColor(instance, getResources().getColor(R.color.colorTemplete1BackgroundColor));
        // Only the top padding is tested, because all four sides are written together as one
        // group.
        if(PreferenceUtil.getPaddingTop(instance) < 0) {
            PreferenceUtil.setPaddingTop(instance, 20);
            PreferenceUtil.setPaddingStart(instance, 20);
            PreferenceUtil.setPaddingEnd(instance, 20);
            PreferenceUtil.setPaddingBottom(instance, 20);
        }
        if(PreferenceUtil.getLineSpace(instance) < 0) PreferenceUtil.setLineSpace(instance, 20);
        if(PreferenceUtil.getMenuLocation(instance) < 0) PreferenceUtil.setMenuLocation(instance, 3);
        if(PreferenceUtil.getMenuOpacity(instance) < 0) PreferenceUtil.setMenuOpacity(instance, 10);
        if(PreferenceUtil.getMenuTouchArea(instance) < 0) PreferenceUtil.setMenuTouchArea(instance, 0);

        // A null list means no themes were ever saved, so the seven built-in themes, each a name
        // and two parsed colours, are stored only on that first run.
        if(PreferenceUtil.getTheme(instance) == null) {

            List<ThemeData> themeDataList = new ArrayList<>();
            themeDataList.add(new ThemeData("기본 테마1", Color.parseColor("#a0a0a0"), Color.parseColor("#0b171d")));
            themeDataList.add(new ThemeData("기본 테마2", Color.parseColor("#a0a0a0"), Color.parseColor("#000000")));
            themeDataList.add(new ThemeData("기본 테마3", Color.parseColor("#ffffff"), Color.parseColor("#000000")));
            themeDataList.add(new ThemeData("기본 테마4", Color.parseColor("#B39C89"), Color.parseColor("#4e3e31")));
            themeDataList.add(new ThemeData("기본 테마5", Color.parseColor("#ded6d0"), Color.parseColor("#514c46")));
            themeDataList.add(new ThemeData("기본 테마6", Color.parseColor("#6c6c6c"), Color.parseColor("#fcffef")));
            themeDataList.add(new ThemeData("기본 테마7", Color.parseColor("#000000"), Color.parseColor("#ffffff")));
            PreferenceUtil.setTheme(instance, themeDataList);

        }

        // Same grouped check as the text padding, but the image viewer defaults every side to 0.
        if(PreferenceUtil.getImagePaddingTop(instance) < 0) {
            PreferenceUtil.setImagePaddingTop(instance, 0);
            PreferenceUtil.setImagePaddingStart(instance, 0);
            PreferenceUtil.setImagePaddingEnd(instance, 0);
            PreferenceUtil.setImagePaddingBottom(instance, 0);
        }

        if(PreferenceUtil.getImageMenuLocation(instance) < 0) PreferenceUtil.setImageMenuLocation(instance, 3);
        if(PreferenceUtil.getImageMenuOpacity(instance) < 0) PreferenceUtil.setImageMenuOpacity(instance, 10);
        // The image viewer's touch area defaults to 2, while the text reader's defaults to 0.
        if(PreferenceUtil.getImageMenuTouchArea(instance) < 0) PreferenceUtil.setImageMenuTouchArea(instance, 2);

    }

    public String getRootPath() {
        return rootPath;
    }

    public List<RecentData> getRecentDatas() {
        // Replaces a null list with an empty one so callers can always iterate; the other methods
        // use the field directly.
        if(recentDatas == null) recentDatas = new ArrayList<>();
        return recentDatas;
    }



    public void addRecentDatas(RecentData recentData) {
        recentDatas.add(recentData);
        // Sorts by getTimeMillis in descending order: entries stamped 3000 and 1000 end up as
        // 3000, then 1000, so index 0 is the newest.
        Collections.sort(recentDatas, (o1, o2) -> Long.compare(o2.getTimeMillis(), o1.getTimeMillis()));
        PreferenceUtil.setRecentFile(instance, recentDatas);
    }

    /**
     * Re-sorts and persists after entries were changed in place, as saveSelectedRecentData does.
     */
    public void saveRecentDatas() {
        Collections.sort(recentDatas, (o1, o2) -> Long.compare(o2.getTimeMillis(), o1.getTimeMillis()));
        PreferenceUtil.setRecentFile(instance, recentDatas);
    }

    public void removeRecentDatas(int position) {
        // The position is an index into the current newest-first order and must be within the
        // list.
        recentDatas.remove(position);
        PreferenceUtil.setRecentFile(instance, recentDatas);
    }

    /**
     * Stores the reader position on the selected entry and stamps it with the current time, so the
     * re-sort in saveRecentDatas moves it to the front.
     */
    public void saveSelectedRecentData(int position) {
        selectedRecentData.setRecentPosition(position);
        selectedRecentData.setTimeMillis(System.currentTimeMillis());
        saveRecentDatas();
    }

    public RecentData getSelectedRecentData() {
        return selectedRecentData;
    }

    public void setSelectedRecentData(RecentData selectedRecentData) {
        this.selectedRecentData = selectedRecentData;
    }
}

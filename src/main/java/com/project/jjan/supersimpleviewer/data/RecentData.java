/*
 * Holds one entry of the recently opened files list: where the file lives, its type, when the
 * entry was saved and how far it was read. It also carries a UI-only flag used while the user
 * marks entries for removal. Every field has a plain getter and setter, and nothing is checked or
 * computed here. Any agreement between fields, such as a read position against the total line
 * count, is up to the code that fills them.
 */
package com.project.jjan.supersimpleviewer.data;

import com.project.jjan.supersimpleviewer.GlobalVariable;

public class RecentData {

    private String fileName; // 파일명
    private String folderPath; // 저장 폴더 경로
    private GlobalVariable.FileType type;

    private long timeMillis; // 생성(저장) 시간
    private int recentPosition; // 마지막으로 읽은 위치
    private int maxPosition; // 전체 라인 수
    private String lastedLineString; // 마지막으로 읽은 위치의 라인 내용
    private boolean isCheckedRemove; // 첫화면(최근 본 파일 리스트) 리스트 아이템 삭제 시 사용

    /**
     * The removal flag is not a parameter, so every new entry starts unchecked.
     */
    public RecentData(String fileName, String folderPath, GlobalVariable.FileType type, long timeMillis, int recentPosition, int maxPosition, String lastedLineString) {
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.type = type;
        this.timeMillis = timeMillis;
        this.recentPosition = recentPosition;
        this.maxPosition = maxPosition;
        this.lastedLineString = lastedLineString;
        this.isCheckedRemove = false;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public GlobalVariable.FileType getType() {
        return type;
    }

    public void setType(GlobalVariable.FileType type) {
        this.type = type;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public int getRecentPosition() {
        return recentPosition;
    }

    public void setRecentPosition(int recentPosition) {
        this.recentPosition = recentPosition;
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    public String getLastedLineString() {
        return lastedLineString;
    }

    public void setLastedLineString(String lastedLineString) {
        this.lastedLineString = lastedLineString;
    }

    public boolean isCheckedRemove() {
        return isCheckedRemove;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it, which is the usual bean naming
     * for a boolean field.
     */
    public void setCheckedRemove(boolean checkedRemove) {
        isCheckedRemove = checkedRemove;
    }
}

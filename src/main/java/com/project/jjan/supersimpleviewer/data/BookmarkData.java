package com.project.jjan.supersimpleviewer.data;

/**
 * One bookmark of a text file: the line index it points at, that line's text and a title.
 */
public class BookmarkData {

    private String fileName; // 북마크한 파일명
    private String title; // 사용자가 지정한 타이틀
    private String content; // 북마크한 줄의 내용
    private int position; // 북마크한 줄의 위치

    public BookmarkData(String fileName, String title, String content, int position) {
        this.fileName = fileName;
        this.title = title;
        this.content = content;
        this.position = position;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }
}

package com.project.jjan.supersimpleviewer.data;

/**
 * A named pair of text and background colours for the text viewer.
 */
public class ThemeData {

    private String name; // 테마 이름
    private int textColor; // 글자 색상
    private int backgroundColor; // 배경 색상

    public ThemeData(String name, int textColor, int backgroundColor) {
        this.name = name;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}

package com.project.jjan.supersimpleviewer.data;

import com.project.jjan.supersimpleviewer.GlobalVariable;

/**
 * One entry of the explorer's file list: a folder or a supported file.
 */
public class FileData {

    private String name; // 파일명 또는 폴더명
    private GlobalVariable.FileType type;

    public FileData(String name, GlobalVariable.FileType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public GlobalVariable.FileType getType() {
        return type;
    }
}

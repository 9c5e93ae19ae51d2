/*
 * Groups a nested enum of five kinds: folder, text, JPG, PNG and ZIP.
 */
package com.project.jjan.supersimpleviewer;

public class GlobalVariable {

    public enum FileType {
        FOLDER, TXT, JPG, PNG, ZIP
    }
}

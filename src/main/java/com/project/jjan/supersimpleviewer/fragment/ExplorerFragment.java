/*
 * Browses folders under the application's root path, showing a row of path crumbs and a file list,
 * and opens supported files in viewers. The path adapter's crumbs hold the navigation state:
 * getCurrentPath asks it for the current folder, and enterSelectedFolder pushes or pops one crumb
 * before rebuilding the file list. Each move stores the folder as the recent path, so onCreateView
 * can rebuild the crumbs on the next launch. Opening a file finds or creates a RecentData in the
 * application's shared list, stamps it with the current time, marks it selected and asks the
 * hosting MainActivity to start a viewer.
 */
package com.project.jjan.supersimpleviewer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.GlobalVariable.FileType;
import com.project.jjan.supersimpleviewer.MyApplication;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.adapter.FileListAdapter;
import com.project.jjan.supersimpleviewer.adapter.PathListAdapter;
import com.project.jjan.supersimpleviewer.data.FileData;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExplorerFragment extends Fragment {
    private Context mContext;

    private RecyclerView mRvPathList;
    private PathListAdapter mPathListAdapter;
    private RecyclerView mRvFileList;
    private FileListAdapter mFileListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_explorer, container, false);
        initView(v);
        initListener();

        // Both adapters must exist before either navigation call below, since both read and change
        // the path adapter's crumbs.
        setViewValue();
        String rootPath = MyApplication.getInstance().getRootPath();
        String recentFolderPath = PreferenceUtil.getRecentFolderPath(mContext);
        // Falls back to the root when no folder was stored or the stored one is the root itself;
        // enterSelectedFolder then adds the root as the first crumb.
        if (recentFolderPath == null || recentFolderPath.isEmpty() || recentFolderPath.equals(rootPath)) {
            // enter root folder
            enterSelectedFolder(rootPath);
        } else {
            // restore recent folder path
            String relativePath = recentFolderPath.replace(String.format("%s/", rootPath), "");
            // The crumbs are rebuilt by hand. For example, root /storage/emulated/0 and stored
            // /storage/emulated/0/Books/Novel give the relative path Books/Novel and the crumbs
            // [root, Books, Novel]. enterSelectedPath then lists that folder without touching the
            // crumbs.
            List<String> sumPath = new ArrayList<>();
            sumPath.add(rootPath);
            sumPath.addAll(Arrays.asList(relativePath.split("/")));
            mPathListAdapter.setPathDatas(sumPath);
            enterSelectedPath(String.format(Locale.getDefault(), "%s/%s", rootPath, relativePath));
        }

        
        return v;
    }

    private void initView(View v) {
        mRvPathList = v.findViewById(R.id.rvPathList);
        FunctionUtil.setRecyclerViewHorizontal(mContext, mRvPathList);

        mRvFileList = v.findViewById(R.id.rvFileList);
        FunctionUtil.setRecyclerViewCommonSetting(mContext, mRvFileList, true);
    }

    private void initListener() {
    }

    private void setViewValue() {
        mPathListAdapter = new PathListAdapter(mContext, this, new ArrayList<String>());
        mRvPathList.setAdapter(mPathListAdapter);
        mFileListAdapter = new FileListAdapter(mContext, this, new ArrayList<FileData>());
        mRvFileList.setAdapter(mFileListAdapter);
    }


    /**
     * folderName is either a child of the current folder or ".." for the parent, and its existence
     * is checked against the current path before the crumbs change. The crumbs must be updated
     * before listing, because getSelectedFolderFileList uses the crumb count to decide on the ".."
     * row, and the stored recent path is read back from the updated crumbs.
     */
    public void enterSelectedFolder(String folderName) {
        File f = new File(String.format(Locale.getDefault(), "%s/%s", getCurrentPath(), folderName));
        if (!f.exists()) {
            FunctionUtil.showToast(mContext, "존재하지 않는 경로입니다.");
        } else {
            if (folderName.equals("..")) {
                int itemCnt = mPathListAdapter.getItemCount();
                mPathListAdapter.removePathData(itemCnt - 1);
            } else {
                int itemCnt = mPathListAdapter.getItemCount();
                mPathListAdapter.addPathData(itemCnt, folderName);
            }
            mRvPathList.scrollToPosition(mPathListAdapter.getItemCount() - 1);
            PreferenceUtil.setRecentFolderPath(mContext, getCurrentPath());
            mFileListAdapter.setFileDatas(getSelectedFolderFileList(f));
        }
    }

    /**
     * Lists an absolute path without editing the crumbs, so the caller must already have set
     * matching crumbs. A missing path only shows a toast and leaves the list as it was.
     */
    public void enterSelectedPath(String path) {
        File f = new File(path);
        if (!f.exists()) {
            FunctionUtil.showToast(mContext, "존재하지 않는 경로입니다.");
        } else {
            mRvPathList.scrollToPosition(mPathListAdapter.getItemCount() - 1);
            PreferenceUtil.setRecentFolderPath(mContext, path);
            mFileListAdapter.setFileDatas(getSelectedFolderFileList(f));
        }
    }

    /**
     * Drops names starting with a dot, keeps folders, and keeps files only for the txt, jpg/jpeg,
     * png and zip extensions from FunctionUtil.getExtName. listFiles returns null for an
     * unreadable folder or a non-folder, which gives an empty list.
     */
    private List<FileData> getSelectedFolderFileList(File f) {
        List<FileData> list = new ArrayList<>();
        File[] fList = f.listFiles();
        if (fList != null) {
            for (File file : fList) {
                String fileName = file.getName();
                if (fileName.substring(0, 1).equals(".")) {
                    // hidden files are not shown
                } else {
                    FileType fileType;
                    if (file.isDirectory()) {
                        fileType = FileType.FOLDER;
                    } else {
                        String extName = FunctionUtil.getExtName(file.getName());
                        if (extName.equals("txt")) {
                            fileType = FileType.TXT;
                        } else if (extName.equals("jpg") || extName.equals("jpeg")) {
                            fileType = FileType.JPG;
                        } else if (extName.equals("png")) {
                            fileType = FileType.PNG;
                        } else if (extName.equals("zip")) {
                            fileType = FileType.ZIP;
                        } else {
                            // not supported extension
                            continue;
                        }
                    }
                    list.add(new FileData(fileName, fileType));
                }
            }
        }

        // The two passes put folders first, each group in name order. Collections.sort is stable,
        // so the second pass, which only orders folder against non-folder, keeps the
        // case-sensitive name order from the first. For example, [b.txt, A, a.png] becomes [A,
        // a.png, b.txt], and A, as the only folder, stays first.
        Collections.sort(list, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        Collections.sort(list, (o1, o2) -> {
            int rtn = 0;
            if (o1.getType() != FileType.FOLDER && o2.getType() == FileType.FOLDER) {
                rtn = 1;
            } else if (o1.getType() == FileType.FOLDER && o2.getType() != FileType.FOLDER) {
                rtn = -1;
            }
            return rtn;
        });

        // More than one crumb means the folder lies below the root, so a parent row goes on top
        // after sorting; at the root no ".." row appears.
        if (mPathListAdapter.getItemCount() > 1) {
            // add upward folder
            list.add(0, new FileData("..", FileType.FOLDER));
        }

        return list;
    }


    /**
     * Text files are remembered per file. An entry with the same folder/name path is reused with a
     * new timestamp and saved; otherwise a new entry starts with zero for both numeric fields and
     * an empty string.
     */
    public void openTextFile(String fileName) {
        // open file
        String parentFolderPath = getCurrentPath();
        File file = new File(String.format(Locale.getDefault(), "%s/%s", parentFolderPath, fileName));
        RecentData rd = getEqualFileRecentData(file.getPath());
        if (rd == null) {
            // new file
            rd = new RecentData(fileName, parentFolderPath, FileType.TXT,
                    System.currentTimeMillis(), 0, 0, "");
            MyApplication.getInstance().addRecentDatas(rd);
        } else {
            // existed folder & file
            rd.setTimeMillis(System.currentTimeMillis());
            MyApplication.getInstance().saveRecentDatas();
        }
        MyApplication.getInstance().setSelectedRecentData(rd);
        ((MainActivity) mContext).runViewerTextActivity();
    }

    /**
     * Images are remembered per folder. The first JPG or PNG entry for this folder is reused with
     * its file name and timestamp replaced, so opening any image in that folder updates one entry
     * instead of adding another. type is used only for a new entry.
     */
    public void openImageFile(String fileName, FileType type) {
        String parentFolderPath = getCurrentPath();
        File file = new File(String.format(Locale.getDefault(), "%s/%s", parentFolderPath, fileName));
        RecentData rd = getEqualFolderRecentData(parentFolderPath);
        if (rd == null) {
            // new image
            rd = new RecentData(fileName, parentFolderPath, type,
                    System.currentTimeMillis(), 0, 0, "");
            MyApplication.getInstance().addRecentDatas(rd);
        } else {
            // existed folder & image
            rd.setFileName(file.getName());
            rd.setTimeMillis(System.currentTimeMillis());
            MyApplication.getInstance().saveRecentDatas();
        }
        MyApplication.getInstance().setSelectedRecentData(rd);
        ((MainActivity) mContext).runViewerImageActivity();
    }

    /**
     * Matched by full path like text files, but handed to the image viewer.
     */
    public void openZipFile(String fileName, FileType type) {
        // open file
        String parentFolderPath = getCurrentPath();
        File file = new File(String.format(Locale.getDefault(), "%s/%s", parentFolderPath, fileName));
        RecentData rd = getEqualFileRecentData(file.getPath());
        if (rd == null) {
            // new file
            rd = new RecentData(fileName, parentFolderPath, type,
                    System.currentTimeMillis(), 0, 0, "");
            MyApplication.getInstance().addRecentDatas(rd);
        } else {
            // existed folder & file
            rd.setFileName(file.getName());
            rd.setTimeMillis(System.currentTimeMillis());
            MyApplication.getInstance().saveRecentDatas();
        }
        MyApplication.getInstance().setSelectedRecentData(rd);
        ((MainActivity) mContext).runViewerImageActivity();
    }


    /**
     * 등록된 리스트에서 같은 파일을 가진 리스트만 불러오기
     */
    private RecentData getEqualFileRecentData(String filePath) {
        // Each entry's path is rebuilt as folder/name in the same format used for filePath, so
        // only identically built strings match. Returns the first match, or null.
        List<RecentData> list = MyApplication.getInstance().getRecentDatas();
        for (int i = 0; i < list.size(); i++) {
            RecentData rd = list.get(i);
            String dataFilePath = String.format(Locale.getDefault(), "%s/%s", rd.getFolderPath(), rd.getFileName());
            if (dataFilePath.equals(filePath)) {
                return rd;
            }
        }
        return null;
    }


    /**
     * 등록된 리스트에서 같은 폴더의 파일들을 가진 리스트만 불러오기
     */
    private RecentData getEqualFolderRecentData(String folderPath) {
        // Only JPG and PNG entries qualify, so a text or zip entry in the same folder is never
        // returned; the first in list order wins.
        List<RecentData> list = MyApplication.getInstance().getRecentDatas();
        for (int i = 0; i < list.size(); i++) {
            RecentData rd = list.get(i);
            if (rd.getFolderPath().equals(folderPath) && (rd.getType() == FileType.JPG || rd.getType() == FileType.PNG)) {
                return rd;
            }
        }
        return null;
    }


    private String getCurrentPath() {
        return mPathListAdapter.getCurrentFolderPath();
    }

}

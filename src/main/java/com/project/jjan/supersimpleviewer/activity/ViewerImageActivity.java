/*
 * Shows pages one at a time in a zoomable PhotoView, taking them either from the image files of
 * one folder or from the image entries of a zip archive. onCreate reads the selected RecentData
 * from MyApplication and builds the views and listeners. loadImageFile or loadZipFile then fills
 * the page list, sets the seek bar range and calls movePage, which stores the position and draws
 * the page. Taps, volume and keyboard keys, the menu buttons and the seek bar all end in
 * moveNextPage, movePrevPage or movePage, and half mode splits each bitmap so that mIsFlip picks
 * the half on screen. At either end of the list, getNextOrPrevFile finds the neighbouring folder
 * or archive; once the user agrees, setRecentData switches the selected record before the matching
 * loader runs again.
 */
package com.project.jjan.supersimpleviewer.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.project.jjan.supersimpleviewer.Constant;
import com.project.jjan.supersimpleviewer.GlobalVariable;
import com.project.jjan.supersimpleviewer.MyApplication;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.dialog.CustomAlertDialog;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implements the seek bar listener itself; of its three callbacks only onProgressChanged does
 * anything, and only while the page-move layout is open.
 */
public class ViewerImageActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set in a field initializer, so it is the activity itself for all later calls.
     */
    private Context mContext = this;
    /**
     * Full path of the folder image or the archive being shown. It is built from the selected
     * RecentData in onCreate and replaced when a neighbouring file is opened.
     */
    private String mFilePath;
    /**
     * Holds -1 until initView reads the preference. tapPhotoView maps 0 and 1 to a top/bottom
     * split and 2 and 3 to a left/right split, and any other value makes taps turn no page.
     */
    private int mTouchArea = -1;
    /**
     * Zero-based index into mImageFileList or mEntryNameList; it stays -1 until the first
     * movePage.
     */
    private int mCurrentPage = -1;
    /**
     * True while the four menu buttons are spread out. Taps and the back key check it first, so an
     * open menu closes before anything else happens.
     */
    private boolean mIsMenu = false;
    /**
     * In half mode each image is shown as two halves, one per step.
     */
    private boolean mIsHalf = false;
    /**
     * With half mode on, reverse mode shows the right half first instead of the left.
     */
    private boolean mIsReverse = false;
    /**
     * True while the page-move seek bar layout is raised; onProgressChanged turns pages only in
     * that state.
     */
    private boolean mIsMove = false;
    /**
     * In half mode, false means the first half of the current page is shown and true means the
     * second; which side of the bitmap that is depends on mIsReverse.
     */
    private boolean mIsFlip = false;
    /**
     * Chooses between the file list and the entry list in every page method; set in onCreate from
     * the record type and not changed when a neighbour is loaded.
     */
    private boolean mIsImageFile = false;
    /**
     * Kept open while an archive is shown, because each page decodes straight from it; it is
     * closed when another archive is loaded and in onDestroy.
     */
    private ZipFile mZipFile;
    /**
     * Image files of one folder, filtered to the opened file's extension and sorted by name.
     */
    private List<File> mImageFileList;
    /**
     * Names of image entries in the archive, sorted with String.compareTo.
     */
    private List<String> mEntryNameList;
    /**
     * Fifty dp in pixels, added to the seek bar lift while the banner is shown.
     */
    private int dp50;
    private String mTitleName;
    private LinearLayout mLayoutPositionMove;
    private TextView mTvPosition;
    private PhotoView mPvImageViewer;
    private SeekBar mSeekPosition;
    private Button mBtnMenu;
    private Button mBtnMenuHalf;
    private Button mBtnMenuReverse;
    private Button mBtnMenuMove;
    private Button mBtnMenuSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewer_image);

        // The chosen record supplies folder and file name. For an image the path points at the
        // opened picture, for an archive at the zip itself.
        RecentData recentData = MyApplication.getInstance().getSelectedRecentData();
        mFilePath = String.format(Locale.getDefault(), "%s/%s",
                recentData.getFolderPath(),
                recentData.getFileName());

        // 광고 초기화 및 표시
        if (!FunctionUtil.isUnlock(mContext)) {
            initAdmob();
        } else {
            hideAdmob();
        }

        // ActionBar 감추기
        hideActionBar();

        // 멤버변수를 초기화한다.
        initView();

        // 각 View에 Listener를 지정한다.
        initListener();

        // View값을 설정한다.
        setViewValue();

        // 이미지 or Zip파일을 로드한다.
        if (recentData.getType() == GlobalVariable.FileType.JPG || recentData.getType() == GlobalVariable.FileType.PNG) {
            // Set before loading because movePage and inputPosition read it to pick the list.
            mIsImageFile = true;
            loadImageFile();
        } else {
            mIsImageFile = false;
            loadZipFile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the archive held open for page decoding; null is stored afterwards so nothing
        // reads from a closed archive.
        if (mZipFile != null) {
            try {
                mZipFile.close();
                mZipFile = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Recycles the shown page bitmap to free its pixels at once. The cast relies on each page
        // this class sets being a BitmapDrawable.
        if (mPvImageViewer.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable)mPvImageViewer.getDrawable()).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open menu first, then the page-move layout, and leaves the screen only
        // when neither is showing.
        if (mIsMenu) {
            animateButton(false);
        } else if (mIsMove) {
            setVisiblePositionMoveLayout(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, so the window is full screen again after returning, for
        // example from the settings screen.
        hideStatusBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code matches runSettingImageActivity. Saved settings are reapplied and the
        // current page redrawn.
        if (requestCode == Constant.REQUEST_ACTIVITY_SETTING_IMAGE && resultCode == RESULT_OK) {
            // ImageSetting에서 변경된 값을 적용한다.
            animateButton(false);

            // Padding is stored in dp and converted to pixels; setPadding below takes left, top,
            // right and bottom in that order.
            int paddingTop = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getImagePaddingTop(mContext));
            int paddingBottom = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getImagePaddingBottom(mContext));
            int paddingLeft = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getImagePaddingStart(mContext));
            int paddingRight = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getImagePaddingEnd(mContext));
            int menuLocation= PreferenceUtil.getImageMenuLocation(mContext);
            int menuOpacity = PreferenceUtil.getImageMenuOpacity(mContext);
            mIsHalf = PreferenceUtil.isHalfMode(mContext);
            mIsReverse = PreferenceUtil.isReverseMode(mContext);
            // Touch area and both modes are read again because the settings screen may have
            // changed them. mIsFlip is kept, so the redraw shows the same half.
            mTouchArea = PreferenceUtil.getImageMenuTouchArea(mContext);

            mPvImageViewer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            setMenuButtonLocation(menuLocation);
            setMenuButtonOpacity(menuOpacity);
            movePage(mCurrentPage);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key pressed with Ctrl takes this branch, so Ctrl with a volume or arrow key never
        // reaches the plain-key cases below.
        if ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0) {
            // CTRL 키와 함께 눌렀을 때
            switch (keyCode) {
                // Ctrl with A, D or F turns forward, and Ctrl with B, C or E turns back. Without
                // the unlock the key is consumed with a toast and no page turns.
                case KeyEvent.KEYCODE_A:
                case KeyEvent.KEYCODE_D:
                case KeyEvent.KEYCODE_F:
                    if ( ! FunctionUtil.isUnlock(mContext)) {
                        showUnlockToast();
                        return true;
                    }
                    moveNextPage();
                    break;

                case KeyEvent.KEYCODE_B:
                case KeyEvent.KEYCODE_C:
                case KeyEvent.KEYCODE_E:
                    if ( ! FunctionUtil.isUnlock(mContext)) {
                        showUnlockToast();
                        return true;
                    }
                    movePrevPage();
                    break;
            }
        } else {
            switch (keyCode) {
                // Volume keys turn pages without the unlock check and return true, which consumes
                // the press so the system volume does not change.
                case KeyEvent.KEYCODE_VOLUME_UP:
                    movePrevPage();
                    return true;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    moveNextPage();
                    return true;

                // Arrow keys follow the same unlock rule as the Ctrl shortcuts; left and up go
                // back, right and down go forward.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                    if ( ! FunctionUtil.isUnlock(mContext)) {
                        showUnlockToast();
                        return true;
                    }
                    movePrevPage();
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ( ! FunctionUtil.isUnlock(mContext)) {
                        showUnlockToast();
                        return true;
                    }
                    moveNextPage();
                    break;
            }
        }
        // Other keys, and handled keys that leave their case with break, still reach the default
        // handler.
        return super.onKeyDown(keyCode, event);
    }

    // 광고를 초기화하고 추가해준다.
    private void initAdmob() {
        // Initialization starts here with an empty completion callback; the banner request below
        // is sent without waiting for it.
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner comes from the layout; its listener only defers to the default behaviour.
        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // 광고를 숨긴다.
    private void hideAdmob() {
        AdView adView = findViewById(R.id.adView);
        // GONE frees the banner's space; the bottom menu positions anchor above this view through
        // bottomToTop.
        adView.setVisibility(View.GONE);
    }

    private void hideStatusBar() {
        // Adds the full-screen and no-limits window flags so content draws over the status bar
        // area.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void showStatusBar() {
        // Clears the same two flags that hideStatusBar sets.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void hideActionBar() {
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    // 멤버변수를 초기화해준다.
    private void initView() {
        // The lists are created once here and only cleared later, so the loaders can rely on them
        // existing.
        mImageFileList = new ArrayList<>();
        mEntryNameList = new ArrayList<>();
        dp50 = FunctionUtil.convertDpToPx(mContext, 50);

        // Reading preferences here makes the tap areas and modes valid before the first page is
        // drawn.
        mTouchArea = PreferenceUtil.getImageMenuTouchArea(mContext);
        mIsHalf = PreferenceUtil.isHalfMode(mContext);
        mIsReverse = PreferenceUtil.isReverseMode(mContext);

        mLayoutPositionMove = findViewById(R.id.layoutPositionMove);
        mTvPosition = findViewById(R.id.tvPosition);

        mPvImageViewer = findViewById(R.id.pvImageViewer);
        // Zooming stays on, while the listener set in initListener receives the taps.
        mPvImageViewer.setZoomable(true);

        mSeekPosition = findViewById(R.id.seekPage);

        mBtnMenuHalf = findViewById(R.id.btnMenuHalf);
        mBtnMenuReverse = findViewById(R.id.btnMenuReverse);
        mBtnMenuMove = findViewById(R.id.btnMenuMove);
        mBtnMenuSetting = findViewById(R.id.btnMenuSetting);
        mBtnMenu = findViewById(R.id.btnMenu);
    }

    // 각 View에 Listener를 지정해준다.
    private void initListener() {
        // A confirmed single tap and a double tap both go to tapPhotoView, so a double tap turns
        // one page, the same as a single tap. Returning false leaves the event unhandled.
        mPvImageViewer.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tapPhotoView(e.getX(), e.getY());
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                tapPhotoView(e.getX(), e.getY());
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        // The activity itself receives seek bar changes; see onProgressChanged.
        mSeekPosition.setOnSeekBarChangeListener(this);
    }

    // 멤버변수의 값을 설정해준다.
    private void setViewValue() {
        // 저장된 설정값을 적용한다.
        int paddingTop = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getImagePaddingTop(mContext));
        int paddingBottom = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getImagePaddingBottom(mContext));
        int paddingLeft = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getImagePaddingStart(mContext));
        int paddingRight = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getImagePaddingEnd(mContext));
        int menuLocation= PreferenceUtil.getImageMenuLocation(mContext);
        int menuOpacity = PreferenceUtil.getImageMenuOpacity(mContext);

        // onActivityResult repeats these padding and menu steps when the settings screen returns.
        mPvImageViewer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // 버튼 메뉴 애니메이션 쓰는 버튼들
        mBtnMenuHalf.setVisibility(View.INVISIBLE);
        mBtnMenuReverse.setVisibility(View.INVISIBLE);
        mBtnMenuMove.setVisibility(View.INVISIBLE);
        mBtnMenuSetting.setVisibility(View.INVISIBLE);

        // 버튼 메뉴 위치 및 투명도 설정
        setMenuButtonLocation(menuLocation);
        setMenuButtonOpacity(menuOpacity);
    }

    // 이미지 파일을 로드한다.
    private void loadImageFile() {
        // Index of the opened image within the image list, the pages.
        int currentPage = 0;
        // A newly loaded folder starts on the first half of its page.
        mIsFlip = false;
        // Cleared because the same list is refilled when a neighbouring folder is opened.
        mImageFileList.clear();
        File file = new File(mFilePath);
        String name = file.getName();
        // Only files with this same extension count as pages. With a.jpg, b.png and c.jpg in the
        // folder, opening c.jpg gives the list [a.jpg, c.jpg] and currentPage 1.
        String ext = FunctionUtil.getExtName(name);

        // 현재 작업하는 폴더명을 저장한다.
        mTitleName = new File(file.getParent()).getName();

        // 현재 작업하는 디렉토리에 존재하는 이미지 파일만 리스트에 추가한다.
        File[] files = new File(file.getParent()).listFiles();
        // Sorted by plain String name order, so 10.jpg comes before 2.jpg.
        List<File> listFile = new ArrayList<>(Arrays.asList(files));
        Collections.sort(listFile, (o1, o2) -> o1.getName().compareTo(o2.getName())); // 파일을 정렬한다.

        for (int i = 0; i < listFile.size(); i++) {
            File f = listFile.get(i);
            if (FunctionUtil.getExtName(f.getName()).equals(ext)) {
                if (f.getName().equals(file.getName())) {
                    // The list size before adding is the index this file is about to take.
                    currentPage = mImageFileList.size();
                }
                mImageFileList.add(f);
            }
        }
        // The seek bar runs from 0 to the last index, so its progress equals a page index.
        mSeekPosition.setMax(mImageFileList.size() - 1);

        // 최근 사용한 파일의 Position정보를 업데이트한다.
        MyApplication.getInstance().getSelectedRecentData().setMaxPosition(mImageFileList.size()); // Max설정
        MyApplication.getInstance().saveRecentDatas();

        // 최근 파일의 Position이 다를 경우 이동할 것인지 묻는다.
        int recentPosition = MyApplication.getInstance().getSelectedRecentData().getRecentPosition();
        // The stored value is read before movePage below overwrites it with currentPage, so the
        // dialog still offers the earlier page. A stored position of 0 never prompts.
        if (recentPosition != 0 && recentPosition != currentPage) {
            CustomAlertDialog dialog = new CustomAlertDialog(mContext,
                    "최근 읽은 기록이 있습니다.\n[" + (recentPosition + 1)
                    + "페이지]로 이동할까요?\n");
            dialog.setNegativeButton(true, "그냥 보기", null);
            dialog.setPositiveButton("이동하기", view -> {
                movePage(recentPosition);
                dialog.dismiss();
            });
            // The dialog does not block: the opened image is drawn right after it appears, and the
            // positive button jumps only if chosen.
            dialog.show();
        }

        // Image파일을 호출한다.
        movePage(currentPage);
    }

    // 압축 파일을 로드한다.
    private void loadZipFile() {
        try {
            // Counts the image entries; it ends equal to mEntryNameList.size().
            int max = 0;
            mIsFlip = false;
            mEntryNameList.clear();
            // The archive left for a neighbouring one is closed first.
            if (mZipFile != null) mZipFile.close();
            // From API 24 the archive opens with the charset FunctionUtil reports for the file,
            // which decides how entry names are decoded; older versions use the plain constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mZipFile = new ZipFile(mFilePath, Charset.forName(FunctionUtil.getCharset(mFilePath)));
            } else {
                mZipFile = new ZipFile(mFilePath);
            }
            // The archive's file name serves as the title in the page counter.
            mTitleName = new File(mFilePath).getName();
            Enumeration<? extends ZipEntry> entries = mZipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                String ext = FunctionUtil.getExtName(name);
                // Only entries whose extension compares equal to jpg, jpeg or png become pages;
                // all others are skipped.
                if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
                    mEntryNameList.add(name);
                    max++;
                }
            }
            // String.compareTo works character by character and is case-sensitive, so 2.jpg,
            // 10.jpg and 1.jpg sort as 1.jpg, 10.jpg, 2.jpg.
            Collections.sort(mEntryNameList, (o1, o2) -> o1.compareTo(o2)); // 파일을 정렬한다.
            // An archive without pages has nothing to show, so the viewer closes.
            if (max == 0) {
                FunctionUtil.showToast(mContext, "압축 파일에 이미지가 없습니다.");
                finish();
                return;
            }
            mSeekPosition.setMax(max - 1);

            // 최근 사용한 파일의 Position정보를 업데이트한다.
            MyApplication.getInstance().getSelectedRecentData().setMaxPosition(max); // Max설정
            // Saved before the jump below, which goes straight to the record's stored position
            // without the prompt that image folders show.
            MyApplication.getInstance().saveRecentDatas();

            // 마지막으로 읽은 Page로 이동한다.
            movePage(MyApplication.getInstance().getSelectedRecentData().getRecentPosition());

        } catch (IOException e) {
            e.printStackTrace();
            // An archive that cannot be opened has no pages, so the viewer closes.
            FunctionUtil.showToast(mContext, "압축 파일을 여는 도중 오류가 발생했습니다.");
            finish();
        }
    }

    // PhotoView에 이미지(Zip파일이 아닌경우)를 표시한다.
    private void setPhotoViewForImage(String imagePath) {
        // The old bitmap is recycled before decoding, so only one full page is in memory at a
        // time; it must not be drawn again after this.
        if (mPvImageViewer.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable)mPvImageViewer.getDrawable()).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // decodeFile returns null for a missing or undecodable file.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // An undecodable image has no halves and leaves the page blank.
        if (mIsHalf && bitmap != null) {
            // Half mode keeps one strip of width/2: a 1200 by 1800 page becomes 600 by 1800, cut
            // from x 0 or from x 600. Normal order shows left then right, reverse order right then
            // left.
            if (!mIsReverse) {
                if (!mIsFlip) { // 정상적으로 왼쪽 페이지일 경우
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()/2, bitmap.getHeight());
                } else { // 오른쪽 페이지일 경우
                    bitmap =  Bitmap.createBitmap(bitmap, bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight());
                }
            } else {
                if (!mIsFlip) { // 역순일 때 첫 번째 반쪽은 오른쪽 페이지
                    bitmap =  Bitmap.createBitmap(bitmap, bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight());
                } else { // 역순일 때 두 번째 반쪽은 왼쪽 페이지
                    bitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()/2, bitmap.getHeight());
                }
            }
        }
        // Wrapping the bitmap in a BitmapDrawable is what lets onDestroy and the next page read it
        // back for recycling.
        mPvImageViewer.setImageDrawable(new BitmapDrawable(bitmap));
    }

    // PhotoView에 이미지(Zip파일인 경우)를 표시한다.
    private void setPhotoViewForZip(String entryName) {
        // Decoded before anything is recycled, so a failed read leaves the current page on screen
        // and only shows a toast.
        Bitmap bitmap = getBitmapInZip(entryName);
        if (bitmap == null) {
            FunctionUtil.showToast(mContext, "압축 파일을 여는 도중 오류가 발생했습니다.");
            return;
        }
        if (mPvImageViewer.getDrawable() != null) {
            Bitmap shown = ((BitmapDrawable)mPvImageViewer.getDrawable()).getBitmap();
            if (shown != null) {
                shown.recycle();
            }
        }
        // Same half selection as in setPhotoViewForImage.
        if (mIsHalf) {
            if (!mIsReverse) {
                if (!mIsFlip) { // 정상적으로 왼쪽 페이지일 경우
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()/2, bitmap.getHeight());
                } else { // 오른쪽 페이지일 경우
                    bitmap =  Bitmap.createBitmap(bitmap, bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight());
                }
            } else {
                if (!mIsFlip) { // 역순일 때 첫 번째 반쪽은 오른쪽 페이지
                    bitmap =  Bitmap.createBitmap(bitmap, bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight());
                } else { // 역순일 때 두 번째 반쪽은 왼쪽 페이지
                    bitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()/2, bitmap.getHeight());
                }
            }
        }
        mPvImageViewer.setImageDrawable(new BitmapDrawable(bitmap));
    }

    // Zip파일을 사용하는 경우 Bitmap를 얻어온다.
    private Bitmap getBitmapInZip(String entryName) {
        Bitmap bitmap = null;
        try {
            // A null entry or archive ends in a NullPointerException, which is caught together
            // with I/O errors, so the caller only sees null.
            ZipEntry entry = mZipFile.getEntry(entryName);
            // try-with-resources closes the entry stream once decoding ends; decodeStream returns
            // null for data it cannot decode.
            try (InputStream in = mZipFile.getInputStream(entry)) {
                bitmap = BitmapFactory.decodeStream(in);
            }

        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 페이지 정보를 입력한다.
    private void inputPosition() {
        // Shows a one-based page: with mCurrentPage 2 of 10 pages in folder Vol1 it reads [Vol1] 3
        // / 10. Both halves of a split page show the same number.
        int maxPage = mIsImageFile? mImageFileList.size(): mEntryNameList.size();
        mTvPosition.setText(String.format(
                Locale.getDefault(), "[%s] %d / %d",
                mTitleName, mCurrentPage + 1, maxPage));
    }

    // 다음 페이지로 이동한다.
    private void moveNextPage() {
        // Size of whichever list is active; the last index is entrySize - 1.
        int entrySize = mIsImageFile ? mImageFileList.size() : mEntryNameList.size();
        // With 3 pages in half mode, on index 2 the first press shows the second half and the
        // second press reaches the end check below.
        if (mIsHalf && !mIsFlip) { // 한 페이지가 반으로 나누어지고 아직 나머지 반쪽이 표시되지 않았을 때
            flipPage();
            // flipPage chooses the half from the old mIsFlip, so the flag changes only after it
            // returns.
            mIsFlip = true;

        } else if (mCurrentPage >= entrySize - 1) { // 마지막 페이지일 경우
            // Past the last page, the neighbouring folder or archive is offered instead of
            // wrapping around.
            File nextOrPrevFile = getNextOrPrevFile(true);
            if (nextOrPrevFile == null || !nextOrPrevFile.exists() ) {
                FunctionUtil.showToast(mContext, "다음 파일이 없습니다.");
            } else {
                showLoadNextOrPrevFileDialog(true, nextOrPrevFile);
            }
        } else {
            // A new page starts on its first half.
            mIsFlip = false;
            movePage(mCurrentPage + 1);
        }
    }

    // 이전 페이지로 이동한다.
    private void movePrevPage() {
        // Going back from a second half shows the first half of the same page; flipPage reads
        // mIsFlip true to pick that half.
        if (mIsHalf && mIsFlip) { // 한 페이지가 반으로 나누어져 있고 두 번째 반쪽이 표시된 상태일 때
            flipPage();
            mIsFlip = false;
        } else if (mCurrentPage <= 0) {
            // Before the first page, the previous folder or archive is offered. A folder opens at
            // its first image and an archive at its stored position, not at its end.
            File nextOrPrevFile = getNextOrPrevFile(false);
            if (nextOrPrevFile == null || ! nextOrPrevFile.exists() ) {
                FunctionUtil.showToast(mContext, "이전 파일이 없습니다.");
            } else {
                showLoadNextOrPrevFileDialog(false, nextOrPrevFile);
            }
        } else {
            // In half mode stepping back lands on the second half of the previous page, because
            // setPhotoView* reads mIsFlip true as the second half.
            mIsFlip = mIsHalf;
            movePage(mCurrentPage - 1);
        }
    }

    // 하나의 페이지가 2개의 페이지로 나누어졌을 때 현재 페이지를 뒤집어서 표시해준다.
    private void flipPage() {
        Bitmap bitmap;
        if (mIsImageFile) {
            // The current page is decoded again in full because only a half of it is held on
            // screen.
            bitmap = BitmapFactory.decodeFile(mImageFileList.get(mCurrentPage).getPath());
            if (bitmap == null) { // 디코딩할 수 없는 이미지는 빈 페이지로 둔다.
                return;
            }
        } else {
            bitmap = getBitmapInZip(mEntryNameList.get(mCurrentPage));
            if (bitmap == null) {
                FunctionUtil.showToast(mContext, "압축 파일을 여는 도중 오류가 발생했습니다.");
                return;
            }
        }
        // Recycled only after the new decode succeeded, so a failure leaves the shown half in
        // place.
        if (mPvImageViewer.getDrawable() != null) {
            Bitmap shown = ((BitmapDrawable)mPvImageViewer.getDrawable()).getBitmap();
            if (shown != null) {
                shown.recycle();
            }
        }

        // Cuts the half opposite to the one the current mIsFlip names. In normal order false means
        // the left half is shown, so for a 1200 px wide page the strip from x 600 is cut; in
        // reverse order the sides swap.
        if (!mIsReverse) {
            if (!mIsFlip) {
                bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight());
            } else {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()/2, bitmap.getHeight());
            }
        } else {
            if (!mIsFlip) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()/2, bitmap.getHeight());
            } else {
                bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight());
            }
        }
        mPvImageViewer.setImageDrawable(new BitmapDrawable(bitmap));
    }

    // 지정된 페이지로 이동한다.
    private void movePage(int page) {
        // page must lie in 0..size-1 of the active list. mIsFlip is not changed here; callers set
        // it first to choose which half appears.
        mCurrentPage = page;

        if (mIsImageFile) {
            // For folders the record's file name follows the current image, so reopening the
            // record rebuilds the path to this image and loadImageFile starts there.
            MyApplication.getInstance().getSelectedRecentData().setFileName(mImageFileList.get(page).getName());
        }
        MyApplication.getInstance().getSelectedRecentData().setRecentPosition(page);
        // saveRecentDatas runs on every page turn rather than once at exit.
        MyApplication.getInstance().saveRecentDatas();

        if (mIsImageFile) {
            setPhotoViewForImage(mImageFileList.get(page).getPath());
        } else {
            setPhotoViewForZip(mEntryNameList.get(page));
        }

        // The counter is refreshed last, after mCurrentPage holds the new index.
        inputPosition();
    }

    // 이미지뷰를 터치했을 때 동작을 수행한다.
    private void tapPhotoView(float x, float y) {
        if (mIsMenu) {
            // 메뉴가 열려있을 때는 Menu를 닫는다.
            animateButton(false);
        } else if (mIsMove) {
            setVisiblePositionMoveLayout(false);
        }
        else {
            // 메뉴가 안 열려있을 때는 책장을 넘긴다.
            float[] defaultXY = new float[2];
            // Integer division gives the view's midpoint: on a 1080 by 1920 view it is (540, 960),
            // so with mTouchArea 0 a tap at y 500 goes back and one at y 1500 goes forward.
            defaultXY[0] = mPvImageViewer.getWidth()/2;
            defaultXY[1] = mPvImageViewer.getHeight()/2;

            // Area 0 splits top back and bottom forward, area 1 the reverse; areas 2 and 3 do the
            // same with left and right.
            if (mTouchArea == 0) {
                if (y < defaultXY[1]) {
                    movePrevPage();
                } else {
                    moveNextPage();
                }
            } else if (mTouchArea == 1) {
                if (y < defaultXY[1]) {
                    moveNextPage();
                } else {
                    movePrevPage();
                }
            } else if (mTouchArea == 2) {
                if (x < defaultXY[0]) {
                    movePrevPage();
                } else {
                    moveNextPage();
                }
            } else if (mTouchArea == 3) {
                if (x < defaultXY[0]) {
                    moveNextPage();
                } else {
                    movePrevPage();
                }
            }
        }
    }

    // Button마다 애니메이션 효과를 부여한다.
    private void animateButton(boolean isMenu) {
        float offset;
        // The location decides whether the buttons fan out downward or upward.
        int menuLocation = PreferenceUtil.getImageMenuLocation(mContext);

        if (!isMenu) {
            int menuOpacity = PreferenceUtil.getImageMenuOpacity(mContext);
            // Stored opacity is in tenths: 7 gives alpha 0.7 for the collapsed main button.
            float opacity = menuOpacity * 0.1f;
            // All four buttons slide back onto the main button; they become invisible only when
            // the animation ends.
            mBtnMenuHalf.animate().translationY(0);
            mBtnMenuReverse.animate().translationY(0);
            mBtnMenuMove.animate().translationY(0);
            mBtnMenuSetting.animate().translationY(0);

            // The listener stays on the main button's animator, so it also fires when later open
            // animations end, where the mIsMenu check skips the hiding.
            mBtnMenu.animate().scaleX(1).scaleY(1).rotation(0).alpha(opacity).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!mIsMenu) { // 애니메이션 도중 메뉴가 다시 열렸으면 Hide를 막는다.
                        mBtnMenuHalf.setVisibility(View.INVISIBLE);
                        mBtnMenuReverse.setVisibility(View.INVISIBLE);
                        mBtnMenuMove.setVisibility(View.INVISIBLE);
                        mBtnMenuSetting.setVisibility(View.INVISIBLE);

                        if (mIsMove) { // Move모드일때는 버튼(Menu)이 안 보이도록 한다.
                            mBtnMenu.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            // 메뉴가 위쪽(0, 2)이면 아래로, 아래쪽이면 위로 펼친다.
            offset = (mBtnMenu.getHeight() + 40)
                    * ((menuLocation == 0 || menuLocation == 2)? 1: -1);
            // A 120 px main button at a top location gives offset 160, so Half, Reverse, Move and
            // Setting land 640, 480, 320 and 160 px below it; at a bottom location the same
            // distances go upward.
            mBtnMenuHalf.setVisibility(View.VISIBLE);
            mBtnMenuReverse.setVisibility(View.VISIBLE);
            mBtnMenuMove.setVisibility(View.VISIBLE);
            mBtnMenuSetting.setVisibility(View.VISIBLE);

            mBtnMenuHalf.animate().translationY(offset*4);
            mBtnMenuReverse.animate().translationY(offset*3);
            mBtnMenuMove.animate().translationY(offset*2);
            mBtnMenuSetting.animate().translationY(offset*1);

            // The open state enlarges, turns and fully shows the main button whatever the stored
            // opacity.
            mBtnMenu.animate().scaleX(1.3f).scaleY(1.3f).rotation(180).alpha(1);
        }
        // mIsMenu changes after the animations start, so the end listener sees the newest state.
        mIsMenu = isMenu;
    }

    // 버튼 메뉴의 위치를 지정한다.
    private void setMenuButtonLocation(int location) {
        ConstraintLayout.LayoutParams menuLayoutParams = (ConstraintLayout.LayoutParams)mBtnMenu.getLayoutParams();
        // Locations: 0 top-start, 1 bottom-start above the ad view, 2 top-end, 3 bottom-end. UNSET
        // clears a constraint so the old anchor does not stay in effect.
        if (location == 0) {
            menuLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;

        } else if (location == 1) {
            menuLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.bottomToTop = R.id.adView;

        } else if (location == 2) {
            menuLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;

        } else if (location == 3) {
            menuLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.bottomToTop = R.id.adView;
        }
        // The five buttons share one LayoutParams object, so all sit at the same anchor and
        // animateButton separates them only by translationY.
        mBtnMenu.setLayoutParams(menuLayoutParams);
        mBtnMenuHalf.setLayoutParams(menuLayoutParams);
        mBtnMenuReverse.setLayoutParams(menuLayoutParams);
        mBtnMenuMove.setLayoutParams(menuLayoutParams);
        mBtnMenuSetting.setLayoutParams(menuLayoutParams);
    }

    // 버튼 메뉴의 투명도를 지정한다.
    private void setMenuButtonOpacity(int opacity) {
        // 0 removes the main button with GONE; other values become alpha opacity/10, so 4 gives
        // 0.4.
        if (opacity == 0) {
            mBtnMenu.setVisibility(View.GONE);
        } else {
            mBtnMenu.setVisibility(View.VISIBLE);
            mBtnMenu.setAlpha(opacity / 10f);
        }
    }

    // 이미지 변경창을 활성화한다.
    private void runSettingImageActivity() {
        // The result comes back to onActivityResult under the same request code, where RESULT_OK
        // reapplies the settings.
        Intent intent = new Intent(mContext, SettingImageActivity.class);
        startActivityForResult(intent, Constant.REQUEST_ACTIVITY_SETTING_IMAGE);
    }

    // 환경설정 - 한장 보기를 지정한다.
    private void setHalfMode(boolean isHalf) {
        // Writes the preference and the field together so they stay equal; callers redraw with
        // movePage.
        PreferenceUtil.setHalfMode(mContext, isHalf);
        mIsHalf = isHalf;
    }

    // 환경설정 - 한장 역순 보기를 지정한다.
    private void setReverseMode(boolean isReverse) {
        // Pairs the preference and the field for the reverse flag, as setHalfMode does for half
        // mode.
        PreferenceUtil.setReverseMode(mContext, isReverse);
        mIsReverse = isReverse;
    }

    // 페이지 이동 씨크바 표시
    private void setVisiblePositionMoveLayout(boolean isShow) {
        if (!isShow) { // 페이지 이동 씨크바 표시를 중단할 때
            // Sliding back to 0 hides the layout again and brings back the main button, which is
            // hidden while move mode is on.
            mLayoutPositionMove.animate().translationY(0);
            mBtnMenu.setVisibility(View.VISIBLE);
        } else {
            // Lifts the layout by its own height plus the counter's height, plus 50 dp while the
            // banner is shown: 200 + 60 + 100 px on a 2x screen gives -360.
            mLayoutPositionMove.animate().translationY(-(mLayoutPositionMove.getHeight()
                    + mTvPosition.getHeight() + (FunctionUtil.isUnlock(mContext)? 0: dp50)));
            // The menu's close animation ends after mIsMove is set below, so its end listener also
            // hides the main button.
            animateButton(false);

            // Set while mIsMove is still false, so onProgressChanged ignores this jump to the
            // current page.
            mSeekPosition.setProgress(mCurrentPage);
        }
        mIsMove = isShow;
    }

    // 페이지 이동 씨크바의 프로그레스 값을 변경
    private void onProgressUpPageSeekbar() {
        int progress = mSeekPosition.getProgress();
        // Stepping stops at both ends. Each accepted step fires onProgressChanged, which turns the
        // page only while move mode is on.
        if ((progress) < mSeekPosition.getMax()) {
            mSeekPosition.setProgress(progress + 1);
        }
    }

    // 페이지 이동 씨크바의 프로그레스 값을 변경
    private void onProgressDownPageSeekbar() {
        int progress = mSeekPosition.getProgress();
        if (progress > 0) {
            mSeekPosition.setProgress(progress - 1);
        }
    }

    private void showUnlockToast() {
        // Shared message for key shortcuts pressed without the unlock.
        FunctionUtil.showToast(mContext, "S펜, 키보드로 페이지 넘기기는 [프리미엄 기능]입니다.");
    }

    // 다음/이전 WebToon/Zip파일을 찾아 반환한다.
    private File getNextOrPrevFile(boolean isNext) {
        File f = new File(mFilePath);
        // For images the neighbours are sibling folders of the current folder, so the listing is
        // taken one level higher; for archives they are the zip files beside it.
        File folder = mIsImageFile? f.getParentFile().getParentFile(): f.getParentFile();
        File[] files = folder.listFiles();
        List<File> fileList = new ArrayList<>();

        // 해당 경로의 파일 목록을 가져온다.
        for (File file : files) {
            if (mIsImageFile) {
                // For folders every entry is kept, plain files included, and takes part in the
                // ordering.
                fileList.add(file);
            } else {
                String ext = FunctionUtil.getExtName(file.getName());
                if (ext.equals("zip")) {
                    fileList.add(file);
                }
            }
        }
        // Name order is the reading order across folders or archives.
        Collections.sort(fileList, (o1, o2) -> o1.getName().compareTo(o2.getName())); // 파일을 정렬한다.

        // 현재 파일이 몇 번째 파일인지 찾는다.
        int currentPosition = -1;
        for (int i=0; i<fileList.size(); i++) {
            // For images the current folder's path is searched, for archives the archive's own
            // path.
            String compareFilePath = mIsImageFile ? f.getParentFile().getPath() : f.getPath();
            if (fileList.get(i).getPath().equals(compareFilePath)) {
                currentPosition = i;
                break;
            }
        }
        // -1 means the current item was not found in the listing.
        if (currentPosition < 0) {
            return null;
        }

        // 다음 혹은 이전 파일이 없는지 확인한다.
        if (isNext && currentPosition == fileList.size() - 1) {
            return null;
        } else if (!isNext && currentPosition == 0) {
            return null;
        }

        // 존재할 경우 해당 파일을 가져온다.
        File nextOrPrevFile;
        if (mIsImageFile) {
            // For a neighbouring folder its first image in name order is opened. A folder
            // without images, or a neighbour that is no folder, counts as no file.
            File[] imageFiles = fileList.get(currentPosition + (isNext? 1: -1)).listFiles(
                    c -> FunctionUtil.getExtName(c.getName()).matches("jpg|jpeg|png"));
            if (imageFiles == null || imageFiles.length == 0) {
                return null;
            }
            // File.compareTo orders by path; within one folder that is name order.
            Arrays.sort(imageFiles);
            nextOrPrevFile = imageFiles[0];
        } else {
            // With a.zip, b.zip and c.zip side by side and b.zip open, position 1 gives c.zip for
            // next and a.zip for previous.
            nextOrPrevFile = fileList.get(currentPosition + (isNext? 1: -1));
        }

        return nextOrPrevFile;
    }

    // 다음/이전 WebToon/Zip파일이 존재할 경우 열 것인지 묻는다.
    private void showLoadNextOrPrevFileDialog(boolean isNext, File nextOrPrevFile) {
        String message;
        // For folders the dialog names the folder, the parent of the first image found.
        if (isNext) {
            message = String.format(Locale.getDefault(),
                    "다음 파일 [%s]을(를) 이어서 읽으시겠습니까?",
                    mIsImageFile? nextOrPrevFile.getParentFile().getName(): nextOrPrevFile.getName());
        } else {
            message = String.format(Locale.getDefault(),
                    "이전 파일 [%s]을(를) 불러올까요??",
                    mIsImageFile? nextOrPrevFile.getParentFile().getName(): nextOrPrevFile.getName());
        }

        CustomAlertDialog dialog = new CustomAlertDialog(mContext, message);
        dialog.setNegativeButton(true, "아니오", null);
        // Order matters: the path changes first, setRecentData selects or creates the record for
        // it, and only then the loader runs, because both loaders read and save the selected
        // record.
        dialog.setPositiveButton("네", (view) -> {
            mFilePath = nextOrPrevFile.getPath();
            setRecentData();
            if (mIsImageFile) {
                loadImageFile();
            } else {
                loadZipFile();
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    // 해당 파일의 최근 데이터를 선택하거나 새로 추가한다.
    private void setRecentData() {
        // Cleared first so the null check below tells whether a match was found.
        MyApplication.getInstance().setSelectedRecentData(null);
        for (RecentData data : MyApplication.getInstance().getRecentDatas()) {
            if (mIsImageFile) {
                // A folder record matches on its folder path and an image type, whatever file name
                // it holds; an archive record must match the full path.
                if (data.getFolderPath().equals(new File(mFilePath).getParent())
                        && (data.getType() == GlobalVariable.FileType.JPG || data.getType() == GlobalVariable.FileType.PNG)) {
                    data.setTimeMillis(System.currentTimeMillis()); // 마지막 열어본 시간 업데이트
                    MyApplication.getInstance().setSelectedRecentData(data);
                    break;
                }
            } else {
                if (String.format(Locale.getDefault(), "%s/%s",
                        data.getFolderPath(),
                        data.getFileName()).equals(mFilePath)) {
                    data.setTimeMillis(System.currentTimeMillis()); // 마지막 열어본 시간 업데이트
                    MyApplication.getInstance().setSelectedRecentData(data);
                    break;
                }
            }
        }
        // With no match a new record is made with the current time and zero numeric fields, then
        // added to the list.
        if (MyApplication.getInstance().getSelectedRecentData() == null) {
            GlobalVariable.FileType type;
            if (mIsImageFile) {
                String ext = FunctionUtil.getExtName(mFilePath);
                // Only jpg and jpeg map to JPG; any other extension is recorded as PNG.
                type = (ext.equals("jpg") || ext.equals("jpeg"))? GlobalVariable.FileType.JPG: GlobalVariable.FileType.PNG;
            } else {
                type = GlobalVariable.FileType.ZIP;
            }

            File file = new File(mFilePath);
            RecentData recentData = new RecentData(
                    file.getName(), file.getParent(),
                    type, System.currentTimeMillis(), 0, 0, "");
            MyApplication.getInstance().setSelectedRecentData(recentData);
            MyApplication.getInstance().addRecentDatas(recentData);
        }
        // Saved in both cases, since a matched record's time changed as well.
        MyApplication.getInstance().saveRecentDatas();
    }

    /**
     * Dispatches clicks by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Next and Prev only move the seek bar; the page turns through onProgressChanged while
            // move mode is on.
            case R.id.btnNext:
                onProgressUpPageSeekbar();
                break;

            case R.id.btnPrev:
                onProgressDownPageSeekbar();
                break;

            case R.id.btnMenu:
                animateButton(!mIsMenu);
                break;

            case R.id.btnMenuHalf:
                // Toggles half mode and redraws the same page at once, keeping mIsFlip as it was.
                setHalfMode(!mIsHalf);
                movePage(mCurrentPage);
                animateButton(false);
                break;

            case R.id.btnMenuReverse:
                setReverseMode(!mIsReverse);
                movePage(mCurrentPage);
                animateButton(false);
                break;

            case R.id.btnMenuMove:
                setVisiblePositionMoveLayout(!mIsMove);
                break;

            case R.id.btnMenuSetting:
                runSettingImageActivity();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is a page index because the seek bar max is the last index; a jump always
        // starts on the first half.
        if (mIsMove) {
            mIsFlip = false;
            movePage(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

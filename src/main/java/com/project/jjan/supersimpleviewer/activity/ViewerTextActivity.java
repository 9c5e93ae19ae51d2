/*
 * Shows a text file as one line per RecyclerView row and pages through it on taps, flings, keys
 * and volume buttons. The reading position is kept in the application's selected RecentData.
 * onCreate reads that entry and applies the preferences in setViewValue, then loadTextFile fills
 * the adapter, sets the seek bar range and scrolls to the saved line. Paging past either end
 * offers to open the neighbouring .txt file in the same folder, which replaces mFilePath and the
 * selected RecentData before reloading. A floating menu button opens find, position-move and
 * bookmark panels; boolean flags track which are open, and back presses and touches close them one
 * at a time.
 */
package com.project.jjan.supersimpleviewer.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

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
import com.project.jjan.supersimpleviewer.adapter.BookmarkListAdapter;
import com.project.jjan.supersimpleviewer.adapter.TextViewerAdapter;
import com.project.jjan.supersimpleviewer.data.BookmarkData;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.dialog.BookmarkAddDialog;
import com.project.jjan.supersimpleviewer.dialog.CustomAlertDialog;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own seek bar listener, registered in initListener; only onProgressChanged
 * does any work.
 */
public class ViewerTextActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the activity itself and is passed wherever the FunctionUtil and PreferenceUtil helpers
     * or dialogs need a Context.
     */
    private Context mContext = this;

    // UI
    private Button mBtnMenu, mBtnMenuSetting, mBtnMenuFind, mBtnMenuMove, mBtnMenuBookmark;
    /**
     * Each panel opens by sliding up with a negative translationY and closes by animating back to
     * 0; whether each is open is kept in mIsFindText, mIsPositionMoving and mIsBookmark.
     */
    private LinearLayout mLayoutFindText, mLayoutPositionMove, mLayoutBookmark;
    /**
     * Its range runs from 0 to the line count minus 1, set in loadTextFile, so its progress is a
     * 0-based line index.
     */
    private SeekBar mSeekPosition;
    private EditText mEtFindText;
    private RecyclerView mRvTextViewer, mRvBookmark;
    private ConstraintLayout mLayoutViewer;
    private TextView mTvPosition, mTvFindCount;

    // object
    private TextViewerAdapter mTextViewerAdapter;
    private BookmarkListAdapter mBookmarkListAdapter;
    /**
     * One instance is reused for every page step. Its snap preference is read from
     * mIsScrollDirection when the scroll runs, so that flag must be set before startSmoothScroll.
     */
    private RecyclerView.SmoothScroller mSmoothScroller;
    /**
     * Gets every raw touch from the text RecyclerView's touch listener and turns taps and flings
     * into page or file moves.
     */
    private GestureDetector mGestureDetector;
    /**
     * Kept in a field so onActivityResult can call onScrolled directly and redo the position text
     * and fading after a rebind.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    // variable
    private int dp50;
    /**
     * True while the four menu buttons are fanned out; animateButton sets it at the end of each
     * call.
     */
    private boolean mIsMenu = false;
    private boolean mIsFindText = false;
    private boolean mIsPositionMoving = false;
    private boolean mIsBookmark = false;
    /**
     * True means forward paging, which snaps the target row to the top; false snaps it to the
     * bottom.
     */
    private boolean mIsScrollDirection = false;
    /**
     * Values 0 to 3 choose how a single tap splits the screen; -1 until initView reads the
     * preference, and any other value makes taps do nothing.
     */
    private int mTouchArea = -1;
    /**
     * mFilePath is built as folder + "/" + name, the same form setRecentData rebuilds for
     * RecentData entries and getNextOrPrevFile compares against listed file paths.
     */
    private String mFilePath, mFileName;
    /**
     * Set only when a back press leaves the activity; the scroll callbacks check it and return at
     * once so they neither touch views nor save positions during teardown.
     */
    private boolean mIsDestroy = false;
    /**
     * Set to true while the user drags the text and back to false once the scroll goes idle or
     * starts settling.
     */
    private boolean mIsScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_text);

        // The selected RecentData must be set before this activity starts. Its folder and name
        // form the path here, and loadTextFile later reads and updates its position fields.
        RecentData recentData = MyApplication.getInstance().getSelectedRecentData();
        mFileName = recentData.getFileName();
        mFilePath = String.format(Locale.getDefault(), "%s/%s", recentData.getFolderPath(), recentData.getFileName());

        // 광고 표시
        if(!FunctionUtil.isUnlock(mContext)) {
            initAdmob();
        }
        else {
            // GONE takes the ad view out of the layout, which is why the panels use an ad height
            // of 0 when unlocked.
            hideAdmob();
        }

        // 툴바 숨기기
        hideActionBar();

        // Order matters: views are found before listeners attach to them, and the adapter exists
        // before loadTextFile fills it.
        initView();

        initListener();

        setViewValue();

        loadTextFile(mFilePath);
    }

    @Override
    public void onBackPressed() {
        // Closes only the topmost open overlay, checking the menu, find, move and bookmark in that
        // order. Only when none is open does it set mIsDestroy and let the activity finish.
        if(mIsMenu) {
            animateButton(false);
        }
        else if(mIsFindText) {
            setVisibleFindTextLayout(false);
        }
        else if(mIsPositionMoving) {
            setVisiblePositionMoveLayout(false);
        }
        else if(mIsBookmark) {
            setVisibleBookmarkLayout(false);
        }
        else {
            mIsDestroy = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so fullscreen comes back after returning from the settings screen
        // or another activity.
        hideStatusBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Does nothing beyond the default handling.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This code comes from runSettingTextActivity. Changed settings are reapplied without
        // reloading the file.
        if(requestCode == Constant.REQUEST_ACTIVITY_SETTING_TEXT && resultCode == RESULT_OK) {

            // Closes the menu, because the settings screen is opened from one of its buttons.
            animateButton(false);

            // 설정값 가져오기
            int textSize = PreferenceUtil.getTextSize(mContext);
            int textColor = PreferenceUtil.getTextColor(mContext);
            int bgColor = PreferenceUtil.getBackgroundColor(mContext);
            float spacing = PreferenceUtil.getLineSpace(mContext);
            int paddingTop = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getPaddingTop(mContext));
            int paddingBottom = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getPaddingBottom(mContext));
            int paddingLeft = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getPaddingStart(mContext));
            int paddingRight = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getPaddingEnd(mContext));
            int menuLocation = PreferenceUtil.getMenuLocation(mContext);
            int menuOpacity = PreferenceUtil.getMenuOpacity(mContext);
            // Refreshed so the new tap layout takes effect on the next tap without a restart.
            mTouchArea = PreferenceUtil.getMenuTouchArea(mContext);

            // 설정된 값으로 표시
            mLayoutViewer.setBackgroundColor(bgColor);   // 배경 색상
            mRvTextViewer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom); // 패딩
            mTextViewerAdapter.setTextViewAttr(textSize, textColor, spacing); // 폰트 크기, 색상, 줄간격
            mTvPosition.setTextColor(textColor); // 위치표시 글씨 색상
            setMenuButtonLocation(menuLocation); // 메뉴버튼 위치
            setMenuButtonOpacity(menuOpacity); // 메뉴버튼 투명도

            // Rebinds every row so the new text size, color and spacing take effect. A rebound
            // row may be the one faded before, so the fading is redone once the rows are laid out.
            mTextViewerAdapter.notifyDataSetChanged();
            if (mTextViewerAdapter.getItemCount() > 0) {
                // Posted so it runs after the rebind has been laid out; passing 0, 0 reuses the
                // listener's position and fade code. The count check skips this when no lines are
                // loaded, because the fade code needs a visible row.
                mRvTextViewer.post(() -> mOnScrollListener.onScrolled(mRvTextViewer, 0, 0));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With Ctrl held, B, C and E page back and A, D and F page forward; without Ctrl, the
        // arrow keys do the same. These keys need the unlock: when locked they only show a toast
        // and are consumed. When unlocked they break out of the switch and still reach the default
        // handler.
        if((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0) { // Ctrl 키가 눌린 경우

            switch (keyCode) {
                case KeyEvent.KEYCODE_B:
                case KeyEvent.KEYCODE_C:
                case KeyEvent.KEYCODE_E:
                    if(!FunctionUtil.isUnlock(mContext)) { // 무료 버전 일 경우 -> 해금하라고 안내만 함
                        showUnlockToast();
                        return true;
                    }
                    else { // 유료버전인 경우
                        scrollPrevPage();
                    }
                    break;

                case KeyEvent.KEYCODE_A:
                case KeyEvent.KEYCODE_D:
                case KeyEvent.KEYCODE_F:
                    if(!FunctionUtil.isUnlock(mContext)) { // 무료 버전 일 경우 -> 해금하라고 안내만 함
                        showUnlockToast();
                        return true;
                    }
                    else { // 유료버전인 경우
                        scrollNextPage();
                    }
                    break;
            }
        }
        else {

            // 방향키 / 볼륨키 눌렀을 때
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(!FunctionUtil.isUnlock(mContext)) { // 무료 버전 일 경우 -> 해금하라고 안내만 함
                        showUnlockToast();
                        return true;
                    }
                    else { // 유료버전인 경우
                        scrollNextPage();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(!FunctionUtil.isUnlock(mContext)) { // 무료 버전 일 경우 -> 해금하라고 안내만 함
                        showUnlockToast();
                        return true;
                    }
                    else { // 유료버전인 경우
                        scrollPrevPage();
                    }
                    break;

                // 볼륨 + 눌렀을 때
                // 볼륨 - 눌렀을 때
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // Volume keys page in both builds. Returning true consumes them, so the system
                    // volume does not change while reading. With Ctrl held they are not handled
                    // here.
                    scrollPrevPage();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    scrollNextPage();
                    return true;
            }
        }

        // Reached by unhandled keys and by the unlocked Ctrl and arrow cases after they have
        // paged.
        return super.onKeyDown(keyCode, event);
    }

    private void initAdmob() {
        // Starts the Mobile Ads SDK with an empty completion callback, then loads a default banner
        // request into the layout's ad view; the ad listener only defers to its superclass.
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void hideAdmob() {
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
    }

    private void hideStatusBar() {
        // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen decorations; showStatusBar clears both while the find panel is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void hideActionBar() {
        ActionBar ab = getSupportActionBar();
        if(ab != null)
            ab.hide();
    }

    private void initView() {

        // Used as the ad view's height in pixels when working out how far the panels slide up.
        dp50 = FunctionUtil.convertDpToPx(mContext, 50);

        // Read here so taps work from the start; onActivityResult reads it again after a settings
        // change.
        mTouchArea = PreferenceUtil.getMenuTouchArea(mContext);

        mLayoutViewer = findViewById(R.id.layoutViewer);
        mLayoutFindText = findViewById(R.id.layoutFindText);
        mLayoutPositionMove = findViewById(R.id.layoutPositionMove);
        mLayoutBookmark = findViewById(R.id.layoutBookmark);
        mTvPosition = findViewById(R.id.tvPosition);
        mTvFindCount = findViewById(R.id.tvFindCount);
        mEtFindText = findViewById(R.id.etFindText);
        mSeekPosition = findViewById(R.id.seekPage);
        mBtnMenuFind = findViewById(R.id.btnMenuFind);
        mBtnMenuMove = findViewById(R.id.btnMenuMove);
        mBtnMenuBookmark = findViewById(R.id.btnMenuBookmark);
        mBtnMenuSetting = findViewById(R.id.btnMenuSetting);
        mBtnMenu = findViewById(R.id.btnMenu);
        mRvTextViewer = findViewById(R.id.rvTextViewer);
        FunctionUtil.setRecyclerViewCommonSetting(mContext, mRvTextViewer, false);

        mRvBookmark = findViewById(R.id.rvBookmarkList);
        FunctionUtil.setRecyclerViewCommonSetting(mContext, mRvBookmark, true);
    }

    private void initListener() {
        // 화면 터치 화면
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {

                // Each touch closes at most one overlay, in the order menu, find, bookmark, move.
                // Because the touch listener ignores the detector's result, the same touch can
                // still scroll the list.
                if(mIsMenu) {
                    animateButton(false);
                }
                else if(mIsFindText) {
                    setVisibleFindTextLayout(false);
                }
                else if(mIsBookmark) {
                    setVisibleBookmarkLayout(false);
                }
                else if(mIsPositionMoving) {
                    setVisiblePositionMoveLayout(false);
                }

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Holds half the list's width and height, computed in integer pixels; for a
                // 1080x1920 view that is 540 and 960.
                float[] wh = new float[] {mRvTextViewer.getWidth()/2, mRvTextViewer.getHeight()/2};

                // 0 maps the top half to previous and the bottom half to next, 1 swaps them; 2
                // maps the left half to previous and the right half to next, 3 swaps them.
                if(mTouchArea == 0) { // 상/하 화면 터치
                    if(e.getY() < wh[1]) { // 화면 상단 터치 -> 이전 페이지
                        scrollPrevPage();
                    } else { // 화면 하단 터치 -> 다음페이지
                        scrollNextPage();
                    }
                }
                else if(mTouchArea == 1) { // 상/하 화면 터치
                    if(e.getY() < wh[1]) { // 화면 상단 터치 -> 다음 페이지
                        scrollNextPage();
                    } else { // 화면 하단 터치 -> 이전 페이지
                        scrollPrevPage();
                    }
                }
                else if(mTouchArea == 2) { // 좌/우 화면 터치
                    if(e.getX() < wh[0]) { // 화면 좌측 터치 -> 이전 페이지
                        scrollPrevPage();
                    } else { // 화면 우측 터치 -> 다음 페이지
                        scrollNextPage();
                    }
                }
                else if(mTouchArea == 3) { // 좌/우 화면 터치
                    if(e.getX() < wh[0]) { // 화면 좌측 터치 -> 다음 페이지
                        scrollNextPage();
                    } else { // 화면 우측 터치 -> 이전 페이지
                        scrollPrevPage();
                    }
                }

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Fires after any fling over the text. It acts only when the list is already at an
                // end, so a fling in the middle just scrolls.
                LinearLayoutManager layoutManager = (LinearLayoutManager)mRvTextViewer.getLayoutManager();
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // A fling towards the end (finger moving up, negative velocity) while the last
                // line is fully visible offers the next file; one towards the start while the
                // first line is fully visible offers the previous file.
                if(velocityY < 0 && lastPosition >= mTextViewerAdapter.getItemCount()-1) { //fling 로 끝지점에 갔을 때 -> 다음파일 불러오기

                    // Saves and shows the last line before offering the next file, so the record
                    // reads the end of this file (for example 120 / 120 (100%)) even if the offer
                    // is declined.
                    MyApplication.getInstance().getSelectedRecentData().setRecentPosition(lastPosition);
                    MyApplication.getInstance().saveRecentDatas();

                    inputPositionTextView(lastPosition);

                    File nextFile = getNextOrPrevFile(true);
                    if(nextFile != null && nextFile.exists()) {
                        showLoadNextOrPrevFileDialog(true, nextFile);
                    }
                    else {
                        FunctionUtil.showToast(mContext, "다음 파일이 없습니다.");
                    }
                }
                else if(velocityY > 0 && firstPosition <= 0) { // fling으로 첫지점에 갔을 때 -> 이전파일 불러오기
                    // Unlike the forward case, reaching the start this way saves no position
                    // before the offer.
                    File nextFile = getNextOrPrevFile(false);
                    if(nextFile != null && nextFile.exists()) {
                        showLoadNextOrPrevFileDialog(false, nextFile);
                    }
                    else {
                        FunctionUtil.showToast(mContext, "이전 파일이 없습니다.");
                    }
                }

                return false;
            }
        });

        // 텍스트 찾기 액션
        mEtFindText.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action runs the same search as the find button. Returning
            // false leaves the event to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findText(v.getText().toString());
            }
            return false;
        });

        // 페이지 이동 seekbar 액션
        mSeekPosition.setOnSeekBarChangeListener(this);

        // 텍스트 스크롤 리스너
        mRvTextViewer.addOnScrollListener(mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(mIsDestroy) return;

                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                inputPositionTextView(firstPosition);

                // 마지막 아이템 부분 해당 부분까지 알파값 1.0으로
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                for(int i=first; i<last; i++) {
                    layoutManager.findViewByPosition(i).setAlpha(1.0f);
                }
                View lastView = layoutManager.findViewByPosition(last);
                // The visible part of the last row is measured from its top to the bottom padding,
                // and alpha is that share of its height. For example, a 1000 px list with 40 px
                // bottom padding and a 120 px row at y 900 leaves 60 px, so alpha is 0.5.
                float visibleRect = recyclerView.getHeight() - recyclerView.getPaddingBottom() - lastView.getY(); // 보이는부분 높이
                float alpha = visibleRect / lastView.getHeight(); // 아이템 높이
                lastView.setAlpha(alpha);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(mIsDestroy) return;

                // Each time a drag ends in idle or settling, the first completely visible line is
                // saved, so manual scrolling keeps the stored position current.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mIsScrolling = true;
                }
                else if(newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mIsScrolling = false;

                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                    MyApplication.getInstance().getSelectedRecentData().setRecentPosition(firstPosition);
                    MyApplication.getInstance().saveRecentDatas();
                }
            }
        });

        // The detector only observes the touch; returning false lets the RecyclerView still handle
        // it for scrolling.
        mRvTextViewer.setOnTouchListener((view, motionEvent) -> {
            mGestureDetector.onTouchEvent(motionEvent);
            return false;
        });
    }

    /**
     * Reads the same preferences as onActivityResult. The four menu buttons start INVISIBLE and
     * only animateButton(true) shows them.
     */
    private void setViewValue() {
        // 설정값 가져오기
        int textSize = PreferenceUtil.getTextSize(mContext);
        int textColor = PreferenceUtil.getTextColor(mContext);
        int bgColor = PreferenceUtil.getBackgroundColor(mContext);
        float spacing = PreferenceUtil.getLineSpace(mContext);
        int paddingTop = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getPaddingTop(mContext));
        int paddingBottom = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getPaddingBottom(mContext));
        int paddingLeft = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getPaddingStart(mContext));
        int paddingRight = FunctionUtil.convertDpToPx(mContext, PreferenceUtil.getPaddingEnd(mContext));
        int menuLocation = PreferenceUtil.getMenuLocation(mContext);
        int menuOpacity = PreferenceUtil.getMenuOpacity(mContext);

        // 설정된 값으로 표시
        mLayoutViewer.setBackgroundColor(bgColor);   // 배경 색상
        mTvPosition.setTextColor(textColor); // 위치표시 글씨 색상
        mBtnMenuFind.setVisibility(View.INVISIBLE);
        mBtnMenuMove.setVisibility(View.INVISIBLE);
        mBtnMenuBookmark.setVisibility(View.INVISIBLE);
        mBtnMenuSetting.setVisibility(View.INVISIBLE);
        setMenuButtonLocation(menuLocation); // 메뉴버튼 위치
        setMenuButtonOpacity(menuOpacity); // 메뉴버튼 투명도
        mRvTextViewer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom); // 패딩

        // 텍스트 어댑터 생성 (생성시 설정값 반영)
        mTextViewerAdapter = new TextViewerAdapter(mContext, new ArrayList<>(), textSize, textColor, spacing);
        mRvTextViewer.setAdapter(mTextViewerAdapter);

        mSmoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                // Forward paging puts the target row at the top and backward paging puts it at the
                // bottom, so each step moves by about one screen.
                if(mIsScrollDirection) {
                    return SNAP_TO_START;
                }
                else {
                    return SNAP_TO_END;
                }
            }
        };

        // 북마크 어댑터 생성
        mBookmarkListAdapter = new BookmarkListAdapter(mContext, new ArrayList<>());
        mRvBookmark.setAdapter(mBookmarkListAdapter);
    }

    private void loadTextFile(String filePath) {
        // Reads the whole file into memory, one list entry per line, because readLine strips the
        // line endings. If the file is missing, or an IOException occurs, it only shows a toast
        // and the previous content stays.
        File file = new File(filePath);

        try {
            if(file.exists()) {
                List<String> textDatas = new ArrayList<>();
                // The decoding charset comes from FunctionUtil.getCharset for this path, not from
                // the platform default.
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), FunctionUtil.getCharset(filePath)));
                String line;
                while ((line = reader.readLine()) != null) {
                    textDatas.add(line);
                }
                reader.close();

                // 데이터 추가
                mTextViewerAdapter.setTextDatas(textDatas);

                // seek 길이 설정
                mSeekPosition.setMax(textDatas.size()-1);

                // Stores the total line count alongside the saved position, so the record knows
                // the file's length.
                MyApplication.getInstance().getSelectedRecentData().setMaxPosition(textDatas.size());
                MyApplication.getInstance().saveRecentDatas();

                // Restores the saved line; a RecentData created by setRecentData starts at 0, so a
                // newly opened neighbour opens at its top.
                int position = MyApplication.getInstance().getSelectedRecentData().getRecentPosition();

                // scrollToPosition also saves the position and updates the position text, so the
                // next line repeats that display.
                scrollToPosition(position);

                inputPositionTextView(position);

                // The path's file name selects which stored bookmarks are shown.
                loadBookmarkList(filePath);

            }
            else {
                FunctionUtil.showToast(mContext, "파일을 불러오는 도중 오류가 발생했습니다.");
            }

        } catch (IOException e) {
            e.printStackTrace();
            FunctionUtil.showToast(mContext, "파일을 불러오는 도중 오류가 발생했습니다.");
        }
    }

    private void inputPositionTextView(int position) {
        // Turns the 0-based row into a 1-based line and truncates the percentage; row 49 of 200
        // shows "[name] 50 / 200 (25%)".
        int maxPosition = mTextViewerAdapter.getItemCount();
        position++;
        mTvPosition.setText(String.format(Locale.getDefault(), "[%s] %d / %d (%d%%)",
                mFileName,
                position,
                maxPosition,
                (int) ((float) position / maxPosition * 100f)));
    }

    private void scrollNextPage() {
        // If the last completely visible row is the final line, it saves that line and offers the
        // next file. Otherwise it smooth-scrolls to the row after it and snaps that row to the
        // top; with rows 10 to 29 fully shown, row 30 becomes the new top line.
        mIsScrollDirection = true;
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRvTextViewer.getLayoutManager();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        if(lastPosition >= mTextViewerAdapter.getItemCount()-1) { //마지막 부분 -> 다음파일 불러오기
            MyApplication.getInstance().getSelectedRecentData().setRecentPosition(lastPosition);
            MyApplication.getInstance().saveRecentDatas();

            inputPositionTextView(lastPosition);

            File nextFile = getNextOrPrevFile(true);
            if(nextFile != null && nextFile.exists()) {
                showLoadNextOrPrevFileDialog(true, nextFile);
            }
            else {
                FunctionUtil.showToast(mContext, "다음 파일이 없습니다.");
            }
        }
        else { // 다음페이지
            mSmoothScroller.setTargetPosition(lastPosition + 1);
            layoutManager.startSmoothScroll(mSmoothScroller);
        }
    }

    private void scrollPrevPage() {
        // The mirror of scrollNextPage. With rows 30 to 49 fully shown, row 29 is snapped to the
        // bottom. When the first row is fully visible, it offers the previous file instead.
        mIsScrollDirection = false;
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRvTextViewer.getLayoutManager();
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        if(firstPosition <= 0) { //맨처음 아이템 -> 전 파일 불러오기
            File nextFile = getNextOrPrevFile(false);
            if(nextFile != null && nextFile.exists()) {
                showLoadNextOrPrevFileDialog(false, nextFile);
            }
            else {
                FunctionUtil.showToast(mContext, "이전 파일이 없습니다.");
            }
        }
        else { // 이전페이지
            mSmoothScroller.setTargetPosition(firstPosition - 1);
            layoutManager.startSmoothScroll(mSmoothScroller);
        }
    }

    private File getNextOrPrevFile(boolean isNext) {
        // Lists the files in the current file's folder whose extension, read by
        // FunctionUtil.getExtName, is "txt", and sorts them as File objects by path. It returns
        // the neighbour in that order, or null when the current file is not found or sits at that
        // end; with a.txt, b.txt and c.txt and b.txt open, next is c.txt and previous is a.txt.
        File file = new File(mFilePath);
        File parentFile = file.getParentFile();
        // The neighbour is the adjacent text file in name order, as the explorer lists them.
        File[] files = parentFile.listFiles(f -> f.isFile() && FunctionUtil.getExtName(f.getName()).equals("txt"));
        Arrays.sort(files);

        // 현재 파일 위치 찾기
        int fileIndex = -1;
        for(int i=0; i<files.length; i++) {
            // Matches only when mFilePath has exactly the same form as the listed file's path; a
            // folder path written differently, such as with a trailing slash, gives no match and
            // so null.
            if(files[i].getPath().equals(mFilePath)) {
                fileIndex = i;
                break;
            }
        }

        if(fileIndex < 0) { // 현재파일을 찾지 못함 -> null 리턴
            return null;
        }
        else {
            if(isNext && fileIndex == files.length-1) { // 현재 다음파일이 없으면 리턴 null
                return null;
            }
            else if(!isNext && fileIndex == 0) { // 현재 이전파일이 없으면 리턴 null
                return null;
            }

            if(isNext) { // 다음 파일 가져오기
                return files[fileIndex + 1];
            }
            else { // 이전 파일 가져오기
                return files[fileIndex - 1];
            }
        }
    }

    private void showLoadNextOrPrevFileDialog(boolean isNext, File file) {
        // 다이얼로그 메세지 설정
        String strMessage;
        if(isNext) {
            strMessage = String.format(Locale.getDefault(), "다음 파일 [%s]을(를) 이어서 읽으시겠습니까?", file.getName());
        }
        else {
            strMessage = String.format(Locale.getDefault(), "이전 파일 [%s]을(를) 불러올까요??", file.getName());
        }

        CustomAlertDialog dialog = new CustomAlertDialog(mContext, strMessage);
        dialog.setNegativeButton(true, "아니오", null);
        dialog.setPositiveButton("네", view -> {

            // The path and name change first, because setRecentData finds or creates its
            // RecentData entry from mFilePath.
            mFilePath = file.getPath();
            mFileName = file.getName();

            // Must run before loadTextFile, which reads the saved position from the selected
            // RecentData and writes the line count back to it.
            setRecentData();

            loadTextFile(mFilePath); // 텍스트 불러오기

            // 다이얼로그 닫기
            dialog.dismiss();
        });
        dialog.show();
    }

    private void setRecentData() {

        // Clears the selection, then selects the entry whose rebuilt path equals mFilePath and
        // stamps it with the current time. If none matches, it creates a TXT entry at position 0,
        // selects it and adds it to the list. The list is saved in both cases.
        MyApplication.getInstance().setSelectedRecentData(null);

        for(RecentData data : MyApplication.getInstance().getRecentDatas()) {
            String strPath = String.format(Locale.getDefault(), "%s/%s", data.getFolderPath(), data.getFileName());
            if(strPath.equals(mFilePath)) {
                data.setTimeMillis(System.currentTimeMillis());
                MyApplication.getInstance().setSelectedRecentData(data);
                break;
            }
        }

        if(MyApplication.getInstance().getSelectedRecentData() == null) {
            File file = new File(mFilePath);
            RecentData newData = new RecentData(file.getName(), file.getParent(), GlobalVariable.FileType.TXT,
                    System.currentTimeMillis(),
                    0, 0, "");
            MyApplication.getInstance().setSelectedRecentData(newData);
            MyApplication.getInstance().addRecentDatas(newData);
        }

        MyApplication.getInstance().saveRecentDatas();
    }

    public void scrollToPosition(int position) {
        mIsScrollDirection = true;
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRvTextViewer.getLayoutManager();
        // Jumps without animation and puts the line at the top with offset 0; the search, the seek
        // bar and loadTextFile use this for exact jumps.
        layoutManager.scrollToPositionWithOffset(position, 0);

        // 마지막 읽은 위치 저장 및 표시
        MyApplication.getInstance().getSelectedRecentData().setRecentPosition(position);
        MyApplication.getInstance().saveRecentDatas();
        inputPositionTextView(position);
    }

    private void runSettingTextActivity() {
        Intent intent = new Intent(mContext, SettingTextActivity.class);
        // The result comes back in onActivityResult under the same request code, where the
        // settings are applied again.
        startActivityForResult(intent, Constant.REQUEST_ACTIVITY_SETTING_TEXT);
    }

    private void animateButton(boolean isOpenMenu) {
        // Closing slides the four buttons back to 0 and returns the main button to normal size, no
        // rotation and the preference opacity times 0.1 (7 gives 0.7). When the animation ends,
        // the four buttons are hidden, and the main button too if a panel is open. The mIsMenu
        // check is needed because this listener stays attached to mBtnMenu's animator and so also
        // fires after a later opening animation, when mIsMenu is true.
        int location = PreferenceUtil.getMenuLocation(mContext);

        if(!isOpenMenu) { // 메뉴 닫힘
            float opacity = PreferenceUtil.getMenuOpacity(mContext) * 0.1f;
            mBtnMenuFind.animate().translationY(0);
            mBtnMenuMove.animate().translationY(0);
            mBtnMenuBookmark.animate().translationY(0);
            mBtnMenuSetting.animate().translationY(0);
            mBtnMenu.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .rotation(0)
                    .alpha(opacity)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            if(!mIsMenu) {
                                mBtnMenuFind.setVisibility(View.INVISIBLE);
                                mBtnMenuMove.setVisibility(View.INVISIBLE);
                                mBtnMenuBookmark.setVisibility(View.INVISIBLE);
                                mBtnMenuSetting.setVisibility(View.INVISIBLE);

                                if(mIsPositionMoving || mIsFindText || mIsBookmark) { // 하위 메뉴가 열려있는 상태이면 mBtnMenu를 가림
                                    mBtnMenu.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
        else { // 메뉴 열림
            // One step is a menu button's height plus 40 px. The step points down for the top
            // corners (0 and 2) and up for the bottom ones, and the buttons sit 1 to 4 steps away;
            // with 120 px buttons, settings moves 160 px and find moves 640 px.
            int distance = mBtnMenuFind.getHeight() + 40;
            distance *= ((location == 0 || location == 2) ? 1 : -1);

            mBtnMenuFind.setVisibility(View.VISIBLE);
            mBtnMenuMove.setVisibility(View.VISIBLE);
            mBtnMenuBookmark.setVisibility(View.VISIBLE);
            mBtnMenuSetting.setVisibility(View.VISIBLE);

            mBtnMenuFind.animate().translationY(distance*4);
            mBtnMenuMove.animate().translationY(distance*3);
            mBtnMenuBookmark.animate().translationY(distance*2);
            mBtnMenuSetting.animate().translationY(distance*1);
            mBtnMenu.animate()
                    .scaleX(1.3f)
                    .scaleY(1.3f)
                    .rotation(180)
                    .alpha(1.0f);
        }

        // The flag changes at once, before the animations finish, so the end listener and other
        // handlers already see the new state.
        mIsMenu = isOpenMenu;
    }

    private void setMenuButtonLocation(int id) {

        // Maps 0 to the top-left, 1 to the bottom-left, 2 to the top-right and 3 to the
        // bottom-right corner; any other id keeps the current anchors.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams)mBtnMenu.getLayoutParams();

        if(id == 0) { // 좌상단
            // The bottom corners are anchored above the ad view.
            param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            param.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            param.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        }
        else if(id == 1) { // 좌하단
            param.topToTop = ConstraintLayout.LayoutParams.UNSET;
            param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            param.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            param.bottomToTop = R.id.adView;
        }
        else if(id == 2) { // 우상단
            param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            param.startToStart = ConstraintLayout.LayoutParams.UNSET;
            param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            param.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        }
        else if(id == 3) { // 우하단
            param.topToTop = ConstraintLayout.LayoutParams.UNSET;
            param.startToStart = ConstraintLayout.LayoutParams.UNSET;
            param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            param.bottomToTop = R.id.adView;
        }

        // All five buttons get the same LayoutParams object and so share one anchor; opening the
        // menu spreads the four smaller ones only by translation.
        mBtnMenu.setLayoutParams(param);
        mBtnMenuFind.setLayoutParams(param);
        mBtnMenuMove.setLayoutParams(param);
        mBtnMenuBookmark.setLayoutParams(param);
        mBtnMenuSetting.setLayoutParams(param);
    }

    private void setMenuButtonOpacity(int opacity) {
        // The preference counts in tenths: 0 hides the main button, and 4 shows it at alpha 0.4.
        if(opacity == 0) {
            // 숨기기
            mBtnMenu.setVisibility(View.GONE);
        }
        else {
            // count 만큼 불투명하게
            mBtnMenu.setVisibility(View.VISIBLE);
            mBtnMenu.setAlpha(opacity/10f);
        }
    }

    private void setVisibleFindTextLayout(boolean isShow) {
        // On closing, the visible rows that hold matches are refreshed before the search data is
        // cleared. The refresh needs the match list to know which rows to rebind, and the rebind
        // then draws them without highlights.
        if(!isShow) { // 닫기
            hideStatusBar();
            mLayoutFindText.animate().translationY(0);
            mBtnMenu.setVisibility(View.VISIBLE);

            mEtFindText.setText("");
            mTvFindCount.setText("");
            setHighlightTextCurrentPage();
            mTextViewerAdapter.clearFoundText();
        }
        else { // 열기

            // The status bar stays visible while the panel is open; closing hides it again.
            showStatusBar();

            // 광고 표시 유무에 따른 높이 조정
            int adsHeight = FunctionUtil.isUnlock(mContext) ? 0 : dp50;
            // Slides up by the panel's height, the position text's height and, for ad builds,
            // dp50; for example 200 + 60 + 150 px gives -410 px.
            mLayoutFindText.animate().translationY(-mLayoutFindText.getHeight() - mTvPosition.getHeight() - adsHeight);

            animateButton(false);
        }

        mIsFindText = isShow;
    }

    private void setVisiblePositionMoveLayout(boolean isShow) {
        if(!isShow) {
            mLayoutPositionMove.animate().translationY(0);
            mBtnMenu.setVisibility(View.VISIBLE);
        }
        else { // 상단 페이지 이동 폼 열기

            // 광고 표시 유무에 따른 높이 조정
            int adsHeight = FunctionUtil.isUnlock(mContext) ? 0 : dp50;
            // Same slide as the find panel, measured from this panel's own height.
            mLayoutPositionMove.animate().translationY(-mLayoutPositionMove.getHeight() - mTvPosition.getHeight() - adsHeight);
            animateButton(false);

            // 열 때만 값설정
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvTextViewer.getLayoutManager();
            int firstVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
            // The seek bar is set while mIsPositionMoving is still false, so onProgressChanged
            // ignores it and opening the panel does not jump.
            mSeekPosition.setProgress(firstVisibleIndex);
        }

        mIsPositionMoving = isShow;
    }

    private void setVisibleBookmarkLayout(boolean isShow) {
        if(!isShow) {
            mLayoutBookmark.animate().translationY(0);
            mBtnMenu.setVisibility(View.VISIBLE);
        }
        else { // 상단 북마크 폼 열기

            // 광고 표시 유무에 따른 높이 조정
            int adsHeight = FunctionUtil.isUnlock(mContext) ? 0 : dp50;
            // Same upward slide as the other panels, measured from the bookmark panel's height.
            mLayoutBookmark.animate().translationY(-mLayoutBookmark.getHeight() - mTvPosition.getHeight() - adsHeight);
            animateButton(false);
        }

        mIsBookmark = isShow;
    }

    private void onProgressUpPageSeekbar() {
        // Steps one line forward within 0 to max. The resulting onProgressChanged scrolls the
        // text, because the panel with these buttons is open.
        int currentProgress = mSeekPosition.getProgress();
        if(currentProgress < mSeekPosition.getMax()) {
            mSeekPosition.setProgress(currentProgress + 1);
        }
    }

    private void onProgressDownPageSeekbar() {
        // Steps one line back and stops at 0; the scroll happens through onProgressChanged, as in
        // onProgressUpPageSeekbar.
        int currentProgress = mSeekPosition.getProgress();
        if(currentProgress > 0) {
            mSeekPosition.setProgress(currentProgress - 1);
        }
    }

    private void findText(String text) {
        // Hides the keyboard and asks the adapter for the matching lines. With matches, it shows
        // "1 / n", jumps to the adapter's current match line and refreshes the visible matched
        // rows; with none, it shows a toast and the count text stays as it was.
        FunctionUtil.hideSoftKeyboard(mContext, mEtFindText);
        List<Integer> result = mTextViewerAdapter.getFoundTextPosition(text);
        if(result.size() == 0) {
            FunctionUtil.showToast(mContext, "일치하는 단어가 없습니다.");
        }
        else {
            mTvFindCount.setText(String.format(Locale.getDefault(), "%d / %d", 1, result.size()));
            scrollToPosition(mTextViewerAdapter.getRealFoundPosition());
            setHighlightTextCurrentPage();
        }
    }

    private void scrollToPrevFindText() {
        // A negative index means there is no previous match, so the view and the count stay as
        // they are. Otherwise the count shows the selected match plus 1 out of the total.
        int index = mTextViewerAdapter.getPrevRealFoundPosition();
        if(index < 0) return;

        scrollToPosition(index);
        mTvFindCount.setText(String.format(Locale.getDefault(), "%d / %d",
                mTextViewerAdapter.getSelectedFoundPosition()+1,
                mTextViewerAdapter.getFoundCount()));
    }

    private void scrollToNextFindText() {
        // Same as scrollToPrevFindText but moves to the adapter's next match.
        int index = mTextViewerAdapter.getNextRealFoundPosition();
        if(index < 0) return;

        scrollToPosition(index);
        mTvFindCount.setText(String.format(Locale.getDefault(), "%d / %d",
                mTextViewerAdapter.getSelectedFoundPosition()+1,
                mTextViewerAdapter.getFoundCount()));
    }

    private void setHighlightTextCurrentPage() {

        LinearLayoutManager layoutManager = (LinearLayoutManager)mRvTextViewer.getLayoutManager();
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();

        List<Integer> foundDatas = mTextViewerAdapter.getFoundPositionDatas();
        for(int realPosition : foundDatas) {
            if(realPosition >= firstIndex && realPosition <= lastIndex) {
                mTextViewerAdapter.notifyItemChanged(realPosition);
            }
        }
    }

    private void loadBookmarkList(String filePath) {
        // All bookmarks are stored together in preferences and picked by file name alone, so files
        // with the same name in different folders share one list.
        File file = new File(filePath);
        String fileName = file.getName();

        List<BookmarkData> prefDatas = PreferenceUtil.getBookmark(mContext);
        if(prefDatas == null) {
            prefDatas = new ArrayList<>();
        }

        List<BookmarkData> datas = new ArrayList<>();
        for(BookmarkData data : prefDatas) {
            if(data.getFileName().equals(fileName)) {
                datas.add(data);
            }
        }

        mBookmarkListAdapter.setBookmarkDatas(datas);
    }

    public void showBookmarkDialog() {

        LinearLayoutManager layoutManager = (LinearLayoutManager)mRvTextViewer.getLayoutManager();
        // The default bookmark uses the first visible row, even one only partly shown: its text
        // becomes both title and content, and its index becomes the position.
        int position = layoutManager.findFirstVisibleItemPosition();
        String strContent = mTextViewerAdapter.getItem(position);

        BookmarkData defaultData = new BookmarkData(new File(mFilePath).getName(), strContent, strContent, position);
        BookmarkAddDialog dialog = new BookmarkAddDialog(mContext, defaultData);
        dialog.setPositiveButton("추가", view -> {
            BookmarkData data = dialog.getBookmarkData();

            // When the dialog returns no data, a toast is shown and the dialog stays open.
            if(data == null) {
                FunctionUtil.showToast(mContext, "북마크 저장 도중 오류가 발생했습니다.");
                return;
            }
            else {

                // 1. 사용자가 작성한 타이틀 중복 여부 확인 및 리스트에 추가
                List<BookmarkData> datas = PreferenceUtil.getBookmark(mContext);
                if(datas == null) {
                    datas = new ArrayList<>();
                }

                // A title already used for the same file name is refused with a toast, and the
                // dialog stays open so the title can be changed.
                for(BookmarkData bookmarkData : datas) { // 중복된 타이틀이 있는지 확인
                    if(bookmarkData.getFileName().equals(data.getFileName())
                            && bookmarkData.getTitle().equals(data.getTitle())) { // 타이틀 겹치는게 있으면 중복
                        FunctionUtil.showToast(mContext, "중복된 타이틀이 있습니다.");
                        return;
                    }
                }

                // 북마크에 추가
                datas.add(data);
                // The whole list, with the new entry added, is written back, and the entry is also
                // appended to the adapter so the panel updates without reloading.
                PreferenceUtil.setBookmark(mContext, datas);

                // 북마크 리스트어댑터에 추가
                mBookmarkListAdapter.addItem(data);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showUnlockToast() {
        // Shown when a locked build gets a keyboard or arrow paging key; volume keys never trigger
        // it.
        FunctionUtil.showToast(mContext, "S펜, 키보드로 페이지 넘기기는 [프리미엄 기능]입니다.");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags, the prev and next buttons, and setProgress calls; it scrolls only
        // while the move panel is open.
        if(mIsPositionMoving) {
            scrollToPosition(progress);
        }
    }

    public void onClick(View view) {
        // Sends clicks to their actions by view id. The panel and menu toggles flip their current
        // flag, so the same button both opens and closes.
        switch(view.getId()) {
            case R.id.btnPrev:
                onProgressDownPageSeekbar();
                break;
            case R.id.btnNext:
                onProgressUpPageSeekbar();
                break;
            case R.id.btnMenu:
                animateButton(!mIsMenu);
                break;
            case R.id.btnMenuSetting:
                runSettingTextActivity();
                break;
            case R.id.btnMenuFind:
                setVisibleFindTextLayout(!mIsFindText);
                break;
            case R.id.btnMenuMove:
                 setVisiblePositionMoveLayout(!mIsPositionMoving);
                 break;
            case R.id.btnMenuBookmark:
                setVisibleBookmarkLayout(!mIsBookmark);
                break;
            case R.id.btnBookmarkAdd:
                showBookmarkDialog();
                break;
            case R.id.btnFindText:
                findText(mEtFindText.getText().toString());
                break;
            case R.id.btnFindPrev:
                scrollToPrevFindText();
                break;
            case R.id.btnFindNext:
                scrollToNextFindText();
                break;
        }
    }
}

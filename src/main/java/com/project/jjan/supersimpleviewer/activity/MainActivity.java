/*
 * Starts by requesting read access to external storage and closes itself if that request is
 * refused or cancelled. Once every permission is held, setActivity builds the screen in a fixed
 * order: ads or hidden ads, the navigation drawer, view lookup, listeners, then tabs and the pager
 * adapter. The pager has two pages, an internal-memory list and a recent-file list (page 1), and
 * the selected tab is saved in preferences only after loading finishes, then restored. Viewer
 * activities started for a result make onActivityResult refresh the recent list, drawer items open
 * other screens, and a reward-video click can grant a timed unlock.
 */
package com.project.jjan.supersimpleviewer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.project.jjan.supersimpleviewer.Constant;
import com.project.jjan.supersimpleviewer.MyApplication;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.adapter.MainPagerAdapter;
import com.project.jjan.supersimpleviewer.dialog.TutorialDialog;
import com.project.jjan.supersimpleviewer.fragment.RecentFileFragment;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The activity itself, passed to the permission, preference, toast and ad helpers.
     */
    private Context mContext = this;
    /**
     * Every permission the screen needs; checkPermission requests only the ones not yet granted.
     */
    private final String[] mPermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private LinearLayout mLayoutRewardAdVideo;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private DrawerLayout drawer;

    /**
     * Stays false while setViewValue adds the tabs and sets the adapter, so tab-selection events
     * fired during setup are not written to preferences; setActivity sets it true just before
     * restoring the saved tab.
     */
    private boolean mIsCompleteActivityLoading = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkPermission();
    }

    /**
     * Page 1 is the recent-file list: while its remove mode is on, Back only turns that mode off
     * and restores the normal list UI instead of closing the activity, and on other pages Back
     * behaves as usual; mViewPager is assigned only in setActivity, so this expects the permission
     * step to have completed.
     */
    @Override
    public void onBackPressed () {
        if ( mViewPager.getCurrentItem() == 1 ) {    //최근파일 탭.
            final MainPagerAdapter adapter = (MainPagerAdapter) mViewPager.getAdapter();
            if ( adapter != null ) {
                final RecentFileFragment recentFileFragment = (RecentFileFragment) adapter.getItem(1);

                if ( recentFileFragment.isRemoveMode() ) {  //삭제모드면 해제.
                    recentFileFragment.setRemoveMode(false);
                    recentFileFragment.setUiRemoveView(false);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These codes come from runViewerTextActivity and runViewerImageActivity. The recent
        // list is refreshed whatever the result code, because the viewer may have changed it. The
        // selected entry is then cleared.
        if ( requestCode == Constant.REQUEST_ACTIVITY_VIEWER_TEXT || requestCode == Constant.REQUEST_ACTIVITY_VIEWER_IMAGE ) {
            final MainPagerAdapter adapter = (MainPagerAdapter) mViewPager.getAdapter();
            final RecentFileFragment recentFileFragment = (RecentFileFragment) adapter.getItem(1);
            recentFileFragment.notifyRecentListAdapter();

            MyApplication.getInstance().setSelectedRecentData(null);
        }
    }

    /**
     * Request code 0 is the one checkPermission uses. A single non-granted entry finishes the
     * activity, and an empty result array (a cancelled request) finishes it too; only when every
     * entry is granted does setActivity run, e.g. one permission requested with grantResults
     * {GRANTED} builds the screen.
     */
    @Override
    public void onRequestPermissionsResult ( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if ( requestCode == 0 ) {
            if ( grantResults.length > 0 ) {
                //배열의 개수만큼 체크의 만족도를 체크한다.
                for ( int i = 0; i < permissions.length; i++ ) {
                    if ( grantResults[ i ] != PackageManager.PERMISSION_GRANTED ) {
                        finishDenyPermission();
                        return;
                    }
                }

                setActivity();

            } else {
                finishDenyPermission();
            }
        }
    }

    /**
     * Collects each permission in mPermissions that is not granted yet; with none missing the
     * screen is built at once, otherwise they are requested with code 0 and the screen is built
     * later in onRequestPermissionsResult.
     */
    private void checkPermission () {
        //일단 전체 권한중에 하나라도 체크되어있지 않다면 전체 권한 요청을 해본다.
        final List< String > permissionList = new ArrayList<>();
        for ( String permission : mPermissions ) {
            if ( ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED ) {
                permissionList.add(permission);
            }
        }

        if ( !permissionList.isEmpty() ) {      //허가되지 않은 권한들 요청.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[ 0 ]), 0);
        } else {      //모두 허가된 상태일때 본격적인 처리...
            setActivity();
        }
    }

    /**
     * initView must run before initListener and setViewValue, because both use the views it looks
     * up; the tutorial dialog opens only while the preference says the tutorial has not been
     * marked done.
     */
    private void setActivity () {
        // A locked install gets the banner and a reward video; an unlocked one only hides the
        // banner and never creates mRewardedVideoAd.
        if ( !FunctionUtil.isUnlock(mContext) ) {
            initAdmob();
        } else {
            hideAdmob();
        }

        initNavigationDrawer();
        initView();
        initListener();
        setViewValue();

        mIsCompleteActivityLoading = true;
        // Restores the saved tab; the page-change listener then selects the matching tab, and
        // since the flag is now true, onTabSelected writes the same position back.
        mViewPager.setCurrentItem(PreferenceUtil.getTabPosition(mContext));

        if ( !PreferenceUtil.isTutorial(mContext) ) {
            new TutorialDialog(mContext).show();
        }
    }

    /**
     * Created only in initAdmob, so it stays null when the app is already unlocked; onClick's
     * reward branch reads it.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private void initAdmob () {
        MobileAds.initialize(mContext, initializationStatus -> {});

        final AdRequest adRequest = new AdRequest.Builder().build();
        ( ( AdView ) findViewById(R.id.adView) ).loadAd(adRequest);

        // The listener is set before the first loadAd below, so every load event of that request
        // reaches it.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded () {
                FunctionUtil.log("onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened () {
                FunctionUtil.log("onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted () {
                FunctionUtil.log("onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed () {
                // Requests the next video as soon as the current one closes, so a later click on
                // the reward layout can find one loaded.
                mRewardedVideoAd.loadAd(getString(R.string.rewardUnitId), new AdRequest.Builder().build());

                FunctionUtil.log("onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded ( RewardItem rewardItem ) {
                // Only a reward of type "unlock" with a positive amount stores an end time from
                // FunctionUtil.getRewardEndTimeString; the toast tells the user premium features
                // last until midnight of the next day. Any other reward is only logged.
                if ( rewardItem.getType().equals("unlock") && rewardItem.getAmount() > 0 ) {
                    //광고 시청 완료.
                    PreferenceUtil.setRewardEndTime(mContext, FunctionUtil.getRewardEndTimeString());
                    FunctionUtil.showToast(mContext, "프리미엄 기능이 활성화되었습니다.\n다음날 0시까지 사용할 수 있습니다.");
                }

                FunctionUtil.log("onRewarded - " + rewardItem.getType() + " / " + rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication () {
                FunctionUtil.log("onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad ( int errorCode ) {
                FunctionUtil.log("onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoCompleted () {
                FunctionUtil.log("onRewardedVideoCompleted");
            }
        });
        mRewardedVideoAd.loadAd(getString(R.string.rewardUnitId), new AdRequest.Builder().build());
    }

    private void hideAdmob () {
        // Hides only the banner; the reward-video layout is hidden separately in setViewValue.
        findViewById(R.id.adView).setVisibility(View.GONE);
    }

    /**
     * The toolbar becomes the action bar, and the toggle ties its menu icon to the drawer;
     * syncState makes the icon match the drawer's current open or closed state, and this activity
     * receives drawer item taps.
     */
    private void initNavigationDrawer () {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        final NavigationView navigationView = findViewById(R.id.nav_view);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.closed);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void initView () {
        mLayoutRewardAdVideo = findViewById(R.id.layoutRewardAdVideo);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
    }

    private void initListener () {
        // 탭 레이아웃의 탭 변화를 감지하기 위한 리스너 등록
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected ( TabLayout.Tab tab ) {
                final int tabPosition = tab.getPosition();

                if ( mIsCompleteActivityLoading ) {
                    PreferenceUtil.setTabPosition(mContext, tabPosition);
                }

                mViewPager.setCurrentItem(tabPosition);
            }

            @Override
            public void onTabUnselected ( TabLayout.Tab tab ) {

            }

            @Override
            public void onTabReselected ( TabLayout.Tab tab ) {

            }
        });
        // 뷰 페이저의 페이지 변화를 감지하기 위한 리스너 등록
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    }

    /**
     * The reward-video entry is shown only while locked. The adapter's page count is read from the
     * tab count, so both tabs must be added before it is created; with the two tabs here it gets
     * 2.
     */
    private void setViewValue () {
        mLayoutRewardAdVideo.setVisibility(FunctionUtil.isUnlock(mContext) ? View.GONE : View.VISIBLE);

        mTabLayout.addTab(mTabLayout.newTab().setText("내장 메모리"));
        mTabLayout.addTab(mTabLayout.newTab().setText("최근 파일"));

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), 0, mTabLayout.getTabCount());
        mViewPager.setAdapter(adapter);
    }

    //*************************************************************
    // Util method
    //*************************************************************
    private void finishDenyPermission () {
        // Shows a short toast and then finishes; used for both a refused and a cancelled
        // permission request.
        Toast.makeText(mContext, "권한이 없으면 앱을 실행할 수 없습니다!\n앱을 종료합니다!", Toast.LENGTH_SHORT).show();
        finish();
    }

    //*************************************************************
    // Run activity method.
    //*************************************************************
    public void runViewerTextActivity () {
        final Intent intent = new Intent(mContext, ViewerTextActivity.class);
        // The viewer codes trigger the recent-list refresh in onActivityResult.
        startActivityForResult(intent, Constant.REQUEST_ACTIVITY_VIEWER_TEXT);
    }

    public void runViewerImageActivity () {
        final Intent intent = new Intent(mContext, ViewerImageActivity.class);
        startActivityForResult(intent, Constant.REQUEST_ACTIVITY_VIEWER_IMAGE);
    }

    private void runPayActivity () {
        final Intent intent = new Intent(mContext, PayActivity.class);
        // The pay and etc codes get no special handling in onActivityResult.
        startActivityForResult(intent, Constant.REQUEST_ACTIVITY_PAY);
    }

    /**
     * Hands a web address to whichever installed app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    private void runWebBrowser () {
        final String collectionUrl = "https://play.google.com/store/apps/developer?id=Example+Developer&hl=ko";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(collectionUrl)));
    }

    private void runEtcActivity () {
        final Intent intent = new Intent(mContext, EtcActivity.class);
        startActivityForResult(intent, Constant.REQUEST_ACTIVITY_ETC);
    }

    /**
     * Both settings screens are started without a result, so returning from them refreshes nothing
     * here.
     */
    private void runSettingsTextActivity () {
        final Intent intent = new Intent(mContext, SettingTextActivity.class);
        startActivity(intent);
    }

    private void runSettingsImageActivity () {
        final Intent intent = new Intent(mContext, SettingImageActivity.class);
        startActivity(intent);
    }

    /**
     * Handles only the reward-video layout: if no video has loaded yet a toast asks the user to
     * retry later, otherwise the video is shown and its listener's onRewarded may grant the
     * unlock.
     */
    public void onClick ( View view ) {
        final int resId = view.getId();

        if ( resId == R.id.layoutRewardAdVideo ) {
            if ( !mRewardedVideoAd.isLoaded() ) {
                FunctionUtil.showToast(mContext, "아직 광고가 준비되지 않았습니다.\n잠시 후 다시 시도해주세요.");

            } else {
                mRewardedVideoAd.show();
            }
        }
    }

    /**
     * Maps each drawer item id to its launcher; an unknown id only closes the drawer. The drawer
     * closes after every tap, and returning false leaves the tapped item unhighlighted in the
     * NavigationView.
     */
    @Override
    public boolean onNavigationItemSelected ( @NonNull MenuItem item ) {
        if ( item.getItemId() == R.id.nav_settings_text ) {
            runSettingsTextActivity();
        } else if ( item.getItemId() == R.id.nav_settings_image ) {
            runSettingsImageActivity();
        } else if ( item.getItemId() == R.id.nav_unlock ) {
            runPayActivity();
        } else if ( item.getItemId() == R.id.nav_other_app ) {
            runWebBrowser();
        } else if ( item.getItemId() == R.id.nav_etc_announce ) {
            runEtcActivity();
        }

        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

}

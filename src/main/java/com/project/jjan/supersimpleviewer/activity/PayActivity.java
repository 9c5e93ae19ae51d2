/*
 * Shows the unlock purchase screen: a banner ad unless already unlocked, a buy button labelled
 * with the billing product's price, and a restore button. A background thread polls PayUtil's
 * connection up to ten times, 300 ms apart, and posts message 0 on success or 1 on timeout to a
 * main-thread Handler, which either fills in the button label or shows a connection-error toast.
 */
package com.project.jjan.supersimpleviewer.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PayUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

public class PayActivity extends AppCompatActivity {

    private Context mContext = this;
    private PayUtil mPayUtil;

    private Button mBtnUnlock;

    /**
     * Built on the main thread with this activity, so setViewValue touches views on the UI thread
     * even though messages come from the worker thread; returning false also runs Handler's own
     * handleMessage, which does nothing here.
     */
    Handler handler = new Handler(message -> {
        if ( message.what == 0 ) { //indicates the successful connection.
            setViewValue();
        } else {
            FunctionUtil.showToast(mContext, "인터넷 연결 상태가 원활하지 않습니다!");
        }

        return false;
    });

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // Only constructs PayUtil; whether it has connected is checked later by the polling
        // thread, not here.
        mPayUtil = new PayUtil((this));

        if ( !FunctionUtil.isUnlock(mContext) ) {
            initAdmob();
        } else {
            hideAdmob();
        }

        initActionBar();
        initView();

        // Example: if the third check finds a connection, two 300 ms sleeps have passed and
        // message 0 goes out after about 600 ms; if no check does, ten checks take about 3000 ms
        // and message 1 is sent.
        new Thread(() -> {
            int i = 0;
            while ( i < 10 ) {
                try {
                    if ( mPayUtil.isConnected() ) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    Thread.sleep(300);
                    i ++;
                } catch ( InterruptedException e ) {
                    e.printStackTrace();
                }
            }

            handler.sendEmptyMessage(1);
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
        // The Up arrow enabled in initActionBar closes this screen.
        if ( item.getItemId() == android.R.id.home ) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initAdmob () {
        MobileAds.initialize(mContext, initializationStatus -> {});

        ( ( AdView ) findViewById(R.id.adView) ).loadAd(new AdRequest.Builder().build());
    }

    private void hideAdmob () {
        ( ( AdView ) findViewById(R.id.adView) ).setVisibility(View.GONE);
    }

    private void initActionBar () {
        final ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null ) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView () {
        mBtnUnlock = findViewById(R.id.btnUnlock);
    }

    /**
     * A null product means the price could not be fetched, so the button shows a connection error;
     * otherwise the label follows the preference flag rather than PayUtil, e.g. not unlocked gives
     * the buy text followed by the product's price string.
     */
    private void setViewValue () {
        final SkuDetails sku = mPayUtil.getSkuUnlock();
        if ( sku == null ) {
            mBtnUnlock.setText("인터넷 연결 오류!");
        } else {
            final boolean isUnlock = PreferenceUtil.isUnlock(mContext);
            mBtnUnlock.setText(isUnlock ? "구매 완료" : "모든 기능 사용 구매 " + sku.getPrice());
        }
    }

    /**
     * Restore asks PayUtil whether the purchase is owned and, if it is, stores the flag in
     * preferences and refreshes the label; the unlock button only starts PayUtil's billing flow,
     * whose outcome is not handled in this class.
     */
    public void onClick ( View view ) {
        final int resId = view.getId();

        if ( resId == R.id.btnRestore ) {
            if ( !mPayUtil.isUnlock() ) {
                FunctionUtil.showToast(mContext, "구매 기록이 없습니다!");
            } else {
                PreferenceUtil.setUnlock(mContext, true);
                setViewValue();

                FunctionUtil.showToast(mContext, "구매 기록이 복구되었습니다!");
            }

        } else if ( resId == R.id.btnUnlock ) {
            mPayUtil.doBillingFlowUnlock();
        }
    }
}

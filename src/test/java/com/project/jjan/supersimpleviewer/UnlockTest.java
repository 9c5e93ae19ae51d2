/*
 * Tests the unlock screen, the reward-ad row on the main screen, and the other drawer items.
 * TestPurchases holds fake billing state shared across tests, so tearDown clears it and a purchase
 * owned in one test cannot unlock the next. openPay waits for the price to load before returning.
 * The unlock check passes either through the purchase flag or while the stored reward end time is
 * still in the future.
 */
package com.project.jjan.supersimpleviewer;

import static com.project.jjan.supersimpleviewer.AppTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.navigation.NavigationView;
import com.project.jjan.supersimpleviewer.activity.EtcActivity;
import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.activity.PayActivity;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The unlock screen, the reward-ad row and the drawer's other items.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @After
    public void tearDown() {
        // Clears any owned purchase so it does not carry into the next test.
        TestPurchases.clear();
    }

    private static void drawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    /**
     * Opens the unlock screen from the drawer with request code 6. It then polls until the buy
     * button's text differs from its first value, trying at most 50 times with 20 ms waits, about
     * one second. Sleeping gives the billing answer time to arrive, and idle() runs the callback
     * it posts.
     */
    private static PayActivity openPay(MainActivity main) throws InterruptedException {
        drawer(main, R.id.nav_unlock);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, startedForResult(main, PayActivity.class, 6)).setup().get();
        Button unlock = pay.findViewById(R.id.btnUnlock);
        String waiting = unlock.getText().toString();
        for (int i = 0; i < 50 && unlock.getText().toString().equals(waiting); i++) {
            Thread.sleep(20);
            idle();
        }
        return pay;
    }

    @Test
    public void unlockScreenShowsThePriceAndBuyingLeavesTheAppLocked() throws Exception {
        PayActivity pay = openPay(startMain());
        Button unlock = pay.findViewById(R.id.btnUnlock);
        // The button shows the price once it has loaded; while locked, the screen keeps its ad
        // visible.
        assertEquals("모든 기능 사용 구매 ₩1,200", unlock.getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.adView).getVisibility());
        // Tapping buy alone does not set unlock. Restore finds no purchase here and shows the
        // no-history toast.
        unlock.performClick();
        assertFalse(FunctionUtil.isUnlock(pay));
        pay.findViewById(R.id.btnRestore).performClick();
        assertEquals("구매 기록이 없습니다!", ShadowToast.getTextOfLatestToast());
        assertFalse(FunctionUtil.isUnlock(pay));
        shadowOf(pay).clickMenuItem(android.R.id.home);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void restoringAnOwnedPurchaseUnlocks() throws Exception {
        // Marks the unlock product as owned before the screen queries billing, so restore has
        // something to find.
        TestPurchases.own("unlock");
        PayActivity pay = openPay(startMain());
        pay.findViewById(R.id.btnRestore).performClick();
        assertEquals("구매 기록이 복구되었습니다!", ShadowToast.getTextOfLatestToast());
        assertTrue(FunctionUtil.isUnlock(pay));
        assertEquals("구매 완료", ((Button) pay.findViewById(R.id.btnUnlock)).getText().toString());

        // unlocked, the main screen hides its ads and the reward row
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutRewardAdVideo).getVisibility());
    }

    @Test
    public void rewardRowSaysTheAdIsNotReadyWhileLocked() {
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        View row = main.findViewById(R.id.layoutRewardAdVideo);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        assertEquals("아직 광고가 준비되지 않았습니다.\n잠시 후 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(FunctionUtil.isUnlock(main));
    }

    @Test
    public void unlockHoldsByPurchaseOrUntilTheRewardEnds() throws Exception {
        MainActivity main = startMain();
        // Reward end times are local time in yyyyMMddHHmmss. The expected end is the next
        // midnight: for any moment today, that is tomorrow at 000000.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        String end = FunctionUtil.getRewardEndTimeString();
        assertEquals(format.format(midnight.getTime()), end);

        // An end time in the future unlocks; one set a minute in the past locks again.
        PreferenceUtil.setRewardEndTime(main, end);
        assertTrue(FunctionUtil.isUnlock(main));
        PreferenceUtil.setRewardEndTime(main, format.format(System.currentTimeMillis() - 60_000));
        assertFalse(FunctionUtil.isUnlock(main));
        // The purchase flag unlocks even while the reward time has run out.
        PreferenceUtil.setUnlock(main, true);
        assertTrue(FunctionUtil.isUnlock(main));
    }

    @Test
    public void drawerOpensTheStoreAndTheNotices() {
        MainActivity main = startMain();
        // The other-apps item opens a VIEW intent for the store page.
        drawer(main, R.id.nav_other_app);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=ko"), browser.getData());

        // Notices open EtcActivity with request code 7, and Up finishes it.
        drawer(main, R.id.nav_etc_announce);
        EtcActivity etc = Robolectric.buildActivity(EtcActivity.class, startedForResult(main, EtcActivity.class, 7)).setup().get();
        assertFalse(etc.isFinishing());
        shadowOf(etc).clickMenuItem(android.R.id.home);
        assertTrue(etc.isFinishing());
    }
}

/*
 * Static helpers used across the app: logging and styled toasts, prebuilt progress dialogs,
 * keyboard control, image loading by drawable name, RecyclerView and dialog window setup, unit and
 * date conversion, the unlock check, and file extension and text-encoding detection. The methods
 * keep no state apart from one shared date formatter, and each call stands alone. Some methods
 * work in pairs: getFileTypeImageFileName returns a drawable name that setImageViewForResourceId
 * resolves, and getRewardEndTimeString builds a string in the same yyyyMMddHHmmss pattern that
 * isUnlock parses back from the stored reward end time.
 */
package com.project.jjan.supersimpleviewer.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.project.jjan.supersimpleviewer.Constant;
import com.project.jjan.supersimpleviewer.GlobalVariable;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.view.ListDecoration;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FunctionUtil {

    /**
     * Used only by getDateTimeString. It is built once at class load with the default locale of
     * that moment, so a later locale change does not affect it.
     */
    private static SimpleDateFormat mSdfDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    /**
     * 로그
     *
     * @param log
     */
    public static void log(String log) {
        // Every message goes out at debug level under the single Constant.TAG.
        Log.d(Constant.TAG, log);
    }

    /**
     * 토스트 메시지
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Clears the toast frame's own background so only the rounded shape set on the message
        // text shows.
        toast.getView().setBackgroundColor(Color.TRANSPARENT);
        TextView view = toast.getView().findViewById(android.R.id.message);
        view.setBackgroundResource(R.drawable.shape_toast_background);
        view.setTextColor(Color.WHITE);
        view.setTypeface(null, Typeface.NORMAL);
        view.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Spinner dialog that neither the back key nor an outside touch can close, so the caller has
     * to dismiss it.
     */
    public static ProgressDialog getProgressDialogSpinner(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Bar-style version of the dialog above; the caller drives its progress and must dismiss it,
     * since cancelling is off.
     */
    public static ProgressDialog getProgressDialogHorizontal(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * 가로모양 프로그레스 다이얼로그(취소버튼 추가).
     *
     * @param context
     * @param message
     * @param buttonMessage
     * @param listener
     * @return
     */
    public static ProgressDialog getProgressDialogHorizontal(Context context, String message, String buttonMessage, DialogInterface.OnClickListener listener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Because cancelling is disabled, this negative button is the only way the user can leave
        // the dialog; the listener decides what happens.
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, buttonMessage, listener);

        return dialog;
    }

    /**
     * 키패드 표시
     *
     * @param context
     * @param view
     */
    public static void showSoftKeyboard(Context context, EditText view) {
        // getSystemService may give null here, in which case the call does nothing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 키패드 비표시
     *
     * @param context
     * @param view
     */
    public static void hideSoftKeyboard(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden for the window that holds the given view, identified by that
            // view's window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * resource id 이미지를 ImageView에 세팅
     *
     * @param context
     * @param resourceId
     * @param imageView
     */
    public static void setImageViewForResourceId(Context context, String resourceId, ImageView imageView) {
        // A null or empty name, such as the "" that getFileTypeImageFileName returns for an
        // unknown type, leaves the ImageView unchanged.
        if (resourceId == null || resourceId.isEmpty()) {
            return;
        }

        Resources resources = context.getResources();
        // Resolves the name among this app's drawables; 0 means there is no such drawable, so
        // nothing is loaded.
        int id = resources.getIdentifier(resourceId, "drawable", context.getPackageName());
        if (id == 0) return;

        // Glide loads the image asynchronously into the view, with disk caching for all data and
        // the memory cache left on.
        Glide.with(context)
                .load(id)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false))
                .into(imageView);
    }

    public static void setRecyclerViewCommonSetting(Context context, RecyclerView recyclerView, boolean isDecoration) {
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(manager);

        if (isDecoration) {
            // A new decoration is added on every call, so setting up the same list twice draws the
            // decoration twice.
            recyclerView.addItemDecoration(new ListDecoration(context));
        }
    }

    public static void setRecyclerViewHorizontal(Context context, RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
    }

    public static void setRecyclerViewReverseSetting(Context context, RecyclerView recyclerView, boolean isDecoration) {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Reverse layout places adapter position 0 at the bottom, so later items stack upward.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(false);

        recyclerView.setLayoutManager(manager);

        if (isDecoration) {
            recyclerView.addItemDecoration(new ListDecoration(context));
        }
    }

    public static void setRecyclerViewGridSetting(Context context, RecyclerView recyclerView, int spanCount) {
        recyclerView.setHasFixedSize(true);

        GridLayoutManager manager = new GridLayoutManager(context, spanCount);

        recyclerView.setLayoutManager(manager);
    }

    public static void setRecyclerViewStaggeredGridSetting(RecyclerView recyclerView, int spanCount) {
        // Unlike the other setups, the size is not declared fixed here, so adapter changes can
        // resize the view.
        recyclerView.setHasFixedSize(false);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 다이얼로그 기본 설정
     *
     * @param dialog
     * @param isTouchOutside
     * @param isFullWidth
     * @param isFullHeight
     * @param gravity
     */
    public static void setDialogCommonSetting(Dialog dialog, boolean isTouchOutside, boolean isFullWidth, boolean isFullHeight, int gravity) {
        // Needs a dialog whose window already exists. The transparent window background lets only
        // the dialog layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(isTouchOutside);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = isFullWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = isFullHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = gravity;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 기기 화면 사이즈
     *
     * @param context
     * @return
     */
    public static Point getDeviceSize(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException. The returned
        // size is in pixels.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }

    /**
     * 현재 날짜, 시간
     *
     * @return
     */
    public static Date getToday() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Date --> "yyyy/MM/dd HH:mm" 문자열
     *
     * @param date
     * @return
     */
    public static String getDateTimeString(Date date) {
        // Uses a 24-hour clock, so 3:05 in the afternoon appears as "15:05" after the date part.
        return mSdfDateTime.format(date);
    }

    /**
     * dp값을 pixel 값으로 변환
     *
     * @param context
     * @param dp
     * @return
     */
    public static int getDpToPixel(Context context, float dp) {
        // Multiplies dp by the display density, then truncates: 10dp at density 2.75 gives 27.5,
        // which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 유료버전을 구매하였는지, 잠금 해제 상태인지,
     *
     * @param context
     * @return
     */
    public static boolean isUnlock(Context context) {
        // Returns true when the purchase flag is set, or when a stored reward end time lies in the
        // future; the reward check only matters when the flag is false.
        boolean result = false;
        // 유료버전 상품 구매 여부 확인
        boolean isUnlock = PreferenceUtil.isUnlock(context);

        // 리워드로 일시적으로 잠금 해제 상태인지 여부 확인
        boolean isRewardEndTerm = false;

        try {
            // Same pattern that getRewardEndTimeString writes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String reawrdEndString = PreferenceUtil.getRewardEndTime(context);
            // A missing or empty stored value means no reward term.
            if (reawrdEndString != null && !reawrdEndString.isEmpty()) {
                Date rewardEndTime = sdf.parse(reawrdEndString);

                if (rewardEndTime != null) {
                    // 일시 잠금 해제 마감 시간이 현재보다 후대?
                    isRewardEndTerm = rewardEndTime.after(FunctionUtil.getToday());
                }
            }
        } catch (ParseException e) {
            // An unparsable stored value is logged and treated as no reward term, so the result
            // rests on the purchase flag alone.
            e.printStackTrace();
        }

        if (isUnlock) {
            result = true;
        } else {
            if (isRewardEndTerm) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 리워드 종료 시간 문자열(다음 날 0시)
     *
     * @return
     */
    public static String getRewardEndTimeString() {
        // Adds one day before zeroing the hour, minute and second, so Calendar handles month and
        // year rollover. A call at 23:59 or at 00:01 both give 00:00:00 of the next day.
        // Milliseconds are left as they are, but the pattern drops them.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getToday());
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * Same conversion as getDpToPixel but for whole dp: 8dp at density 1.5 gives 12.
     */
    public static int convertDpToPx(Context context, int resDp) {
        Resources resources = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resDp, resources.getDisplayMetrics());
    }

    /**
     * 확장자 구분
     *
     * @param fileType
     * @return
     */
    public static String getFileTypeImageFileName(GlobalVariable.FileType fileType) {
        // The returned names are drawable resource names for setImageViewForResourceId. Any other
        // type, or null, gives "".
        if (fileType == GlobalVariable.FileType.FOLDER) {
            return "ic_format_folder";
        } else if (fileType == GlobalVariable.FileType.TXT) {
            return "ic_format_txt";
        } else if (fileType == GlobalVariable.FileType.PNG) {
            return "ic_format_png";
        } else if (fileType == GlobalVariable.FileType.JPG) {
            return "ic_format_jpg";
        } else if (fileType == GlobalVariable.FileType.ZIP) {
            return "ic_format_zip";
        }

        return "";
    }

    /**
     * 파일명에서 확장자만 분리
     *
     * @param filename
     * @return
     */
    public static String getExtName(String filename) {
        // "photo.JPG" gives "jpg" and "a.tar.gz" gives "gz". With no dot, lastIndexOf returns -1,
        // so the whole name comes back in lowercase.
        int dot = filename.lastIndexOf(".");
        return filename.toLowerCase().substring(dot + 1);
    }

    /**
     * 파일의 인코딩 타입 판별.
     *
     * @param filePath
     */
    public static String getCharset(String filePath) {
        try {
            // Only the first four bytes are read and compared with the byte-order marks below,
            // longer marks first. A file with none of these marks is reported as EUC-KR.
            FileInputStream fis = new FileInputStream(filePath);
            byte[] buf = new byte[4];

            fis.read(buf, 0, buf.length);
            fis.close();

            if ((buf[0] & 0xFF) == 0xEF && (buf[1] & 0xFF) == 0xBB && (buf[2] & 0xFF) == 0xBF) {
                return "UTF-8";
            } else if ((buf[0] & 0xFF) == 0x00 && (buf[1] & 0xFF) == 0x00 && (buf[2] & 0xFF) == 0xFE && (buf[3] & 0xFF) == 0xFF) {
                return "UTF-32BE";
            } else if ((buf[0] & 0xFF) == 0xFF && (buf[1] & 0xFF) == 0xFE && (buf[2] & 0xFF) == 0x00 && (buf[3] & 0xFF) == 0x00) {
                // Checked before UTF-16LE, whose mark is the first half of this one.
                return "UTF-32LE";
            } else if ((buf[0] & 0xFF) == 0xFE && (buf[1] & 0xFF) == 0xFF) {
                return "UTF-16BE";
            } else if ((buf[0] & 0xFF) == 0xFF && (buf[1] & 0xFF) == 0xFE) {
                return "UTF-16LE";
            } else return "EUC-KR";

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when the file cannot be opened or read.
        return "";
    }
}

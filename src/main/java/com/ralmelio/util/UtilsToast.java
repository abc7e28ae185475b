/*
 * Shows toasts from string resources, plain strings or custom views. The resource-id overloads
 * look up the text and pass it to the String overloads, which call showToast with a short or long
 * duration and the default-position sentinel. Each show replaces mToast with the newly created
 * toast. getToastViewDefault builds an image-and-text layout that can be handed to showToastView.
 */
package com.ralmelio.util;

import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmelio.ex_helper.R;

public class UtilsToast {

    /**
     * Sentinel meaning "keep the system's default position"; setGravity is called only for other
     * values.
     */
    private static final int Gravity_Default = -1;
    /**
     * Holds the most recently created toast; each show overwrites it without cancelling the
     * previous one.
     */
    private static Toast mToast;

    public static void showToastShort(Context pContext, int pStringResId) {
        String msgString = null;
        try {
            msgString = pContext.getResources().getString(pStringResId);
        } catch (NotFoundException e) {
        }
        showToastShort(pContext, msgString);
    }

    public static void showToastShort(Context pContext, String pMsg) {
        showToast(pContext, pMsg, Toast.LENGTH_SHORT, Gravity_Default, 0, 0);
    }

    public static void showToastLong(Context pContext, int pStringResId) {
        String msgString = null;
        try {
            msgString = pContext.getResources().getString(pStringResId);
        } catch (NotFoundException e) {
        }
        showToastLong(pContext, msgString);
    }

    public static void showToastLong(Context pContext, String pMsg) {

        showToast(pContext, pMsg, Toast.LENGTH_LONG, Gravity_Default, 0, 0);
    }

    public static void showToast(Context pContext, String pMsg, int duration,
            int pGravity, int pXOffset, int pYOffset) {
        // Null or "" messages produce no toast.
        if (!TextUtils.isEmpty(pMsg)) {
            mToast = Toast.makeText(pContext, pMsg, duration);
            if (pGravity != Gravity_Default)
                mToast.setGravity(pGravity, pXOffset, pYOffset);
            mToast.show();
        }
    }

    public static void showToastView(Context pContext, View pView,
            int duration, int pGravity, int pXOffset, int pYOffset) {
        if (pView != null) {
            // makeText needs some text to build the toast; setView then replaces its content with
            // pView.
            mToast = Toast.makeText(pContext, "", duration);
            mToast.setView(pView);
            if (pGravity != Gravity_Default)
                mToast.setGravity(pGravity, pXOffset, pYOffset);
            mToast.show();
        }
    }

    /**
     * Builds a layout in the given orientation, the image before the text, on a black background.
     * The padding values are pixels.
     */
    public static View getToastViewDefault(Context pContext, int pImgResId,
            String pText, int orientation) {
        LinearLayout view = new LinearLayout(pContext);
        view.setBackgroundColor(pContext.getResources().getColor(R.color.black));
        // Alpha on the layout also applies to its children, so the image and text are drawn at 20%
        // opacity too.
        view.setAlpha(0.2f);
        view.setOrientation(orientation);
        view.setGravity(Gravity.CENTER);
        view.setPadding(15, 10, 15, 10);

        ImageView toastImg = new ImageView(pContext);
        toastImg.setImageResource(pImgResId);
        view.addView(toastImg);

        TextView toastTxt = new TextView(pContext);
        toastTxt.setText(pText);
        toastTxt.setTextColor(pContext.getResources().getColor(R.color.white));
        view.addView(toastTxt);
        return view;
    }
}

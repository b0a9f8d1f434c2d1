/*
 * Builds a full-width popup sized to its content, which appears with the top animation and shows
 * one text message. The caller shows the window and can change the text later through
 * setPopupTitleTv.
 */
package application.base.common.permissions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import application.base.common.R;

public class CustomPopupTopWindow extends PopupWindow {

    private Context mContext;
    private TextView popupTitleTv;

    public CustomPopupTopWindow(Context context, String message) {
        super(context);
        mContext = context;

        // 设置弹窗的宽度和高度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹窗的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置弹窗的动画
        setAnimationStyle(R.style.top_pop_dialog_anim);

        View view = LayoutInflater.from(context).inflate(R.layout.permissions_top_popup_window_layout, null, false);
        setContentView(view);

        popupTitleTv = view.findViewById(R.id.popup_context_tv);
        popupTitleTv.setText(message);


    }

    /**
     * Replaces the text after construction; the null check matters only if the layout lacks
     * popup_context_tv, because findViewById would then have returned null.
     */
    public void setPopupTitleTv(String des){
        if (popupTitleTv != null)
            popupTitleTv.setText(des);
    }

}

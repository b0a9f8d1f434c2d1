/*
 * Builds a full-screen, transparent popup from an inflated layout that shows a message, colours
 * its first quoted part orange, and offers two buttons. One button closes the window and then
 * calls the listener; the other only closes it. The constructor does not show the window, so the
 * caller must display it.
 */
package application.base.common.permissions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import application.base.common.R;

public class CustomPopupBottomWindow extends PopupWindow {

    private Context mContext;
    private TextView popupTitleTv;
    private ImageView imageView;

    @SuppressLint("ClickableViewAccessibility")
    public CustomPopupBottomWindow(Context context, String message, OnCustomPopupBottomWindowClickListener listener) {
        super(context);
        mContext = context;

        // 设置弹窗的宽度和高度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 设置弹窗的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置弹窗的动画
        setAnimationStyle(R.style.bottom_pop_dialog_anim);

        View view = LayoutInflater.from(context).inflate(R.layout.permissions_bottom_popup_window_layout, null, false);
        setContentView(view);

        popupTitleTv = view.findViewById(R.id.id_popup_title);
        imageView = view.findViewById(R.id.id_app_launcher);
        // 引号内的文字高亮显示
        SpannableString spannableString = new SpannableString(message);
        String openQuote = "“";
        String closeQuote = "”";

        // The span runs from the first “ to just past the first ”. For 允许“相机”权限, start is 2 and
        // end is 6, so the span covers “相机” with both quotes. With no ”, indexOf gives -1, end
        // becomes 0 and nothing is coloured; a ” placed before the “ also fails the end > start
        // check.
        int start = message.indexOf(openQuote);
        int end = message.indexOf(closeQuote) + 1;

        if (start >= 0 && end > start) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        popupTitleTv.setText(spannableString);

        // dismiss runs before the callback, and the listener is called without a null check, so it
        // must be non-null whenever this button can be tapped.
        view.findViewById(R.id.id_to_open).setOnClickListener(v -> {
            dismiss();  //关闭
            listener.OnCustomPopupBottomWindowClick();
        });

        view.findViewById(R.id.id_dismiss).setOnClickListener(v -> {
            dismiss();  //关闭

        });


    }

    // 自定义弹窗点击监听器
    public interface OnCustomPopupBottomWindowClickListener {
        void OnCustomPopupBottomWindowClick();
    }

}

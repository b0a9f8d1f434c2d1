/*
 * BaseQuickAdapter that shows WeatherFunctionModel items from item_weather_function, each as
 * either an image icon alone or an emoji with a title, depending on hasIcon().
 */
package weather.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import weather.temp.zero.R;
import weather.temp.zero.model.WeatherFunctionModel;

public class FunctionAdapter extends BaseQuickAdapter<WeatherFunctionModel, BaseViewHolder> {



    public FunctionAdapter(List<WeatherFunctionModel> data) {
        super(R.layout.item_weather_function, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WeatherFunctionModel weatherFunctionModel) {
        ImageView imageView = holder.getView(R.id.iv_icon);
        TextView emojiText = holder.getView(R.id.tv_function_emoji); // Emoji TextView
        TextView titleText = holder.getView(R.id.tv_function_title);   // 标题TextView

        // 根据模型判断显示哪个控件
        if (weatherFunctionModel.hasIcon()) {
            // 显示图片
            imageView.setImageResource(weatherFunctionModel.iconRes);
            // Both branches set all three visibilities because holders are recycled; without this,
            // an emoji item bound to a holder last used for an icon item would show no emoji or
            // title.
            imageView.setVisibility(View.VISIBLE);
            emojiText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        } else {
            // 显示emoji
            imageView.setVisibility(View.GONE);
            emojiText.setVisibility(View.VISIBLE);
            emojiText.setText(weatherFunctionModel.emoji);
            titleText.setVisibility(View.VISIBLE);
        }
        // Set in both cases, so even a hidden title holds this item's text rather than an earlier
        // item's.
        titleText.setText(weatherFunctionModel.title);
    }
}

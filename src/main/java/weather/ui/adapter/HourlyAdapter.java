/*
 * RecyclerView adapter that shows one JwxsModel per hour, inflating item_hourly_weather and
 * filling the time label, weather emoji and temperature. setNewInstance replaces the whole list
 * and redraws all rows.
 */
package weather.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import weather.temp.zero.R;
import weather.temp.zero.model.JwxsModel;

public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.HourlyViewHolder> {
    /**
     * Kept by reference, so the caller's list is the one read on every bind and count.
     */
    private List<JwxsModel> models;

    public HourlyAdapter(List<JwxsModel> models) {
        this.models = models;
    }

    @Override
    public HourlyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_hourly_weather, parent, false);
        return new HourlyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HourlyViewHolder holder, int position) {
        JwxsModel model = models.get(position);
        holder.timeText.setText(model.getTime());
        holder.emojiText.setText(model.getEmoji());
        // ° is appended to getWd(), so a null temperature shows as "null°".
        holder.tempText.setText(model.getWd()+"°");
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never reached with a null list.
        return models != null ? models.size() : 0;
    }

    public void setNewInstance(List<JwxsModel> models) {
        this.models = models;
        // Full refresh: every visible row is rebound, with no per-item change animations.
        notifyDataSetChanged();
    }

    public static class HourlyViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView emojiText;
        TextView tempText;

        public HourlyViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            emojiText = itemView.findViewById(R.id.tv_emoji);
            tempText = itemView.findViewById(R.id.tv_temp);
        }
    }
}

/*
 * RecyclerView adapter that shows one JwtModel per day, inflating item_daily_weather and filling
 * the weekday, emoji, and high and low temperatures. setNewInstance swaps in a new list and
 * redraws every row.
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
import weather.temp.zero.model.JwtModel;

public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.DailyViewHolder> {
    /**
     * Held by reference, not copied; edits made through the caller's list need a notify call
     * before they appear.
     */
    private List<JwtModel> models;

    public DailyAdapter(List<JwtModel> models) {
        this.models = models;
    }

    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_daily_weather, parent, false);
        return new DailyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DailyViewHolder holder, int position) {
        JwtModel model = models.get(position);
        holder.weekText.setText(model.getTimeweek());
        holder.emojiText.setText(model.getEmoji());
        // zgwd fills the high field and zdwd the low one, each with ° appended, so a null value
        // shows as "null°".
        holder.highText.setText(model.getZgwd()+"°");
        holder.lowText.setText(model.getZdwd()+"°");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return models != null ? models.size() : 0;
    }

    public void setNewInstance(List<JwtModel> models) {
        this.models = models;
        // Rebinds every row at once rather than animating single changes.
        notifyDataSetChanged();
    }

    public static class DailyViewHolder extends RecyclerView.ViewHolder {
        TextView weekText;
        TextView emojiText;
        TextView highText;
        TextView lowText;

        public DailyViewHolder(View itemView) {
            super(itemView);
            weekText = itemView.findViewById(R.id.tv_week);
            emojiText = itemView.findViewById(R.id.tv_emoji);
            highText = itemView.findViewById(R.id.tv_temp);
            lowText = itemView.findViewById(R.id.tv_low_temp);
        }
    }
}

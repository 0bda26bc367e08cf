/*
 * List adapter for frequent-flyer cards that shows each card's programme name and number in one
 * row. It keeps the list the caller passes in rather than a copy, so edits to that list appear
 * after the adapter is told its data changed.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zhx.application.R;
import zhx.application.bean.passenger.TravelerFfp;

/**
 * 常旅客卡列表：每行为计划名称和卡号
 */
public class TravelerFfpsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Shared with the caller; count and rows always reflect its current contents.
     */
    private final ArrayList<TravelerFfp> travelerFfps;

    public TravelerFfpsAdapter(Context context, ArrayList<TravelerFfp> travelerFfps) {
        this.context = context;
        this.travelerFfps = travelerFfps;
    }

    @Override
    public int getCount() {
        return travelerFfps.size();
    }

    @Override
    public Object getItem(int position) {
        return travelerFfps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row; attach is false because the ListView
            // adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_traveler_ffp, parent, false);
        }
        TravelerFfp travelerFfp = travelerFfps.get(position);
        ((TextView) convertView.findViewById(R.id.tv_ffp_name)).setText(travelerFfp.getFfpName());
        ((TextView) convertView.findViewById(R.id.tv_ffp_number)).setText(travelerFfp.getFfpNumber());
        return convertView;
    }
}

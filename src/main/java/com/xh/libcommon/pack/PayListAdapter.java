/*
 * Supplies rows for a list of payment channels. Entries arrive through addItems, which appends
 * them and tells the attached list view to redraw. For each row, getView inflates a layout looked
 * up by name through ResourcesUtil, or reuses a recycled row and its cached ViewHolder. It then
 * picks the icon and title by matching the item's id against four PayChannel ids. Any other id
 * gets a fallback icon and the item's own name.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.bean.PayListBean;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Starts empty and is the same instance getItems returns, so edits made through getItems skip
     * notifyDataSetChanged.
     */
    public List<PayListBean.DataBean> items = new ArrayList<>();

    public PayListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes if rows before it are inserted.
        return position;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is recycled, so views are found once and the holder is
        // cached as the tag; recycled rows read it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context, StringDecoder.decode(new byte[]{},new byte[]{})), parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(ResourcesUtil.getIdId(context, StringDecoder.decode(new byte[]{},new byte[]{})));
            holder.icon = convertView.findViewById(ResourcesUtil.getIdId(context, StringDecoder.decode(new byte[]{},new byte[]{})));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The checks run in order and the first matching channel wins; an id matching none falls
        // to the else branch.
        if (items.get(position).id == PayChannel.CHANNEL_A.getId()) {
            holder.icon.setImageResource(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{},new byte[]{})));
            holder.title.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        } else if (items.get(position).id == PayChannel.CHANNEL_B.getId()) {
            holder.icon.setImageResource(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{},new byte[]{})));
            holder.title.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        } else if (items.get(position).id == PayChannel.CHANNEL_C.getId()) {
            holder.icon.setImageResource(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{},new byte[]{})));
            holder.title.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        } else if (items.get(position).id == PayChannel.CHANNEL_D.getId()) {
            holder.icon.setImageResource(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{},new byte[]{})));
            holder.title.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        } else {
            holder.icon.setImageResource(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{},new byte[]{})));
            // Only this branch shows the name from the data; the four known channels use fixed
            // titles.
            holder.title.setText(getItems().get(position).name);
        }
        return convertView;
    }

    public List<PayListBean.DataBean> getItems() {
        return items;
    }

    public void addItems(List<PayListBean.DataBean> items) {
        // Appends without de-duplicating, so adding the same list twice shows its rows twice; a
        // null list makes addAll throw.
        this.items.addAll(items);
        // Without this, the list view keeps showing the old count.
        notifyDataSetChanged();
    }
}

/*
 * Lists saved accounts by login name for an adapter view. Rows are recycled through a ViewHolder
 * kept in each view's tag. Every row except the first has a delete button, which removes the user
 * from SdkUserTable and from the list, refreshes the view and reports the removed position.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.libcommon.tools.database.SdkUserTable;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {

	public interface OnRemoveListener{
		void onRemove(int position);
	}

	/**
	 * This may be null until setUsers runs, and getCount then returns 0. The list passed in is
	 * held by reference, so deletions here also change the caller's list.
	 */
	public ArrayList<SdkUser> users;
	public Context context;
	/**
	 * This holds only the holder of the row bound most recently; each getView call overwrites it.
	 */
	public ViewHolder viewHolder;
	public OnRemoveListener removeListener;

	public UserListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return users==null ? 0:users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row inflates the layout and caches both child views in its tag; recycled rows
		// read them back instead of searching again.
		if (convertView==null){
			convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context,StringDecoder.decode(new byte[]{},new byte[]{})),null);
			viewHolder =new ViewHolder();
			viewHolder.nameText =convertView.findViewById( ResourcesUtil.getIdId(context,StringDecoder.decode(new byte[]{},new byte[]{})));
			viewHolder.deleteButton = convertView.findViewById(ResourcesUtil.getIdId(context,StringDecoder.decode(new byte[]{},new byte[]{})));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameText.setText(users.get(position).loginName);

		// Visibility is set in both branches because a recycled view keeps the state of the row it
		// last showed.
		if (position==0){
			viewHolder.deleteButton.setVisibility(View.GONE);
		} else {
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on every bind so it captures this row's current position; for
		// example, after position 1 of three users is deleted, the former position 2 rebinds as 1.
		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkUser user= users.get(position);
				SdkUserTable.getInstance(AppGlobals.getApplication()).removeSdkUserByLoginName(user.loginName);
				// The user is removed from the database by login name first, then from the list by
				// index, and the callback then receives the old index.
				users.remove(position);
				notifyDataSetChanged();
				// A remove listener must have been set before any delete is clicked, since it is
				// called without a check.
				getRemoveListener().onRemove(position);
			}
		});

		return convertView;
	}



	public class ViewHolder{
		public TextView nameText;
		public ImageView deleteButton;
	}

	public void setUsers(ArrayList<SdkUser> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	public ArrayList<SdkUser> getUsers() {
		return users;
	}

	public OnRemoveListener getRemoveListener() {
		return removeListener;
	}

	public void setRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}
}

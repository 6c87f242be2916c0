/*
 * Shows a focusable popup list of stored account names, each row with its own delete button. The
 * caller supplies the list and the item-click listener, and the inner adapter reads that same
 * list. A delete removes the account from storage through LocalAccountUtils, drops it from the
 * list, refreshes the rows, saves the shortened list and reports the new size and removed index to
 * the account-list-change listener held by ListenerManager.
 */
package com.obvivex.yokasdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LocalAccountUtils;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ResUtils;

import java.util.List;

public class AccountDropDown extends PopupWindow {
	
	private List<String> list;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The list is stored by reference, so deletions made from the popup also change the caller's
	 * list.
	 */
	public AccountDropDown(Context context, List<String> list, AdapterView.OnItemClickListener listener) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		init(listener);
	}
	
	private void init(AdapterView.OnItemClickListener listener) {
		View contentView = inflater.inflate(ResUtils.getLayoutId(this.context, "sdk_account_dropdown"), null);
		setContentView(contentView);
		setFocusable(true);
		
		ListView listview = (ListView) contentView.findViewById(ResUtils.getId(this.context, "sdk_dropdown_listview"));
		listview.setAdapter(new MyAdapter());
		listview.setOnItemClickListener(listener);

	}
	
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}
	
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			
			// Rows are recycled: a new row looks up its two children once and caches them in a
			// ViewHolder tag, and a reused row takes them back from that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(ResUtils.getLayoutId(context, "sdk_account_dropdown_item"), null);
				holder.tv_account = (TextView) view.findViewById(ResUtils.getId(context, "sdk_dropdown_item_account"));
				holder.btn_delete = (ImageButton) view.findViewById(ResUtils.getId(context, "sdk_dropdown_item_delete"));
				view.setTag(holder);
			}
			else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_account.setText(getItem(position).toString());
			// The click listener is set again on every bind, so the captured position always
			// matches the row now shown, even when the view is recycled.
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					LogUtils.printDebug("YokaHistory", "delete index = " + position);
					// The account is deleted from storage before it leaves the list, because
					// list.get(position) must still find it; for example, deleting index 1 of [a,
					// b, c] deletes b, leaves [a, c], saves that list and reports size 2 and index
					// 1.
					LocalAccountUtils.deleteAccount(list.get(position));
					list.remove(position);
					notifyDataSetChanged();
					LocalAccountUtils.saveAccountList(list);
					ListenerManager.getListenerManager().getOnAccountListChangeListener().onListItemDeleted(list.size(), position);
				}
			});
			return view;
		}
		
	}
	
	private class ViewHolder {
		private TextView tv_account;
		private ImageButton btn_delete;
	}

}

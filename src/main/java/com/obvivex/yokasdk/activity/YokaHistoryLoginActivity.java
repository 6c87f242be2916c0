/*
 * Lets a returning user sign in with a saved account. The saved list is loaded once and its first
 * entry is shown, while a dropdown with up to three visible rows lets the user pick another.
 * listPosition holds the chosen index into that list, and login sends that account with the
 * password stored for it. On success the chosen account moves to the front of the list, which is
 * then saved. The screen registers itself as the account-list-change listener, so a deletion
 * resizes the dropdown and keeps listPosition on the same account, and it clears that registration
 * on destroy.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.listener.OnAccountListChangeListener;
import com.obvivex.yokasdk.utils.LocalAccountUtils;
import com.obvivex.yokasdk.utils.ResUtils;
import com.obvivex.yokasdk.view.AccountDropDown;
import com.obvivex.yokasdk.view.Loading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YokaHistoryLoginActivity extends BaseActivity implements OnAccountListChangeListener{
	
	int icon_width,icon_height;
	TextView tv_history_account,tv_other_account;
	private AccountDropDown accountDropDown;
	/**
	 * Saved accounts in order, loaded by initData. Index 0 is shown first, and listPosition
	 * indexes into this list.
	 */
	private List<String> list;
	Button btn_login;
	/**
	 * The account and stored password captured by login, so the success callback reorders the list
	 * with the account that was actually sent.
	 */
	String account,accountP;
	private int listPosition = 0;
	
	@Override
	public int getLayoutResource() {
		return ResUtils.getLayoutId(this, "sdk_activity_history_login");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initData();
		// initData must run first, because the dropdown is built on the loaded list.
		accountDropDown = new AccountDropDown(this, list, itemClickListener);
		accountDropDown.setOnDismissListener(dismissListener);
		
		icon_width = (int)getResources().getDimension(ResUtils.getDimenId(this, "sdk_image_playericon_width"));
		icon_height = (int)getResources().getDimension(ResUtils.getDimenId(this, "sdk_image_playericon_height"));
		
		tv_history_account = (TextView) findViewById(ResUtils.getId(this, "sdk_history_login_account"));
		// At least one saved account is needed here; WelcomeActivity opens this screen only for a
		// non-empty list.
		tv_history_account.setText(list.get(0));
		tv_history_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int accountViewWidth = (int)getResources().getDimension(ResUtils.getDimenId(YokaHistoryLoginActivity.this,"sdk_edittext_width"));
				int accountViewHeight = (int)getResources().getDimension(ResUtils.getDimenId(YokaHistoryLoginActivity.this,"sdk_edittext_height"));
				accountDropDown.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
				accountDropDown.setBackgroundDrawable(ContextCompat.getDrawable(YokaHistoryLoginActivity.this,ResUtils.getDrawableId(YokaHistoryLoginActivity.this,"sdk_dropdown_border")));
				accountDropDown.setWidth(accountViewWidth);
				// The dropdown shows at most three rows at once, so with five saved accounts its
				// height is three edit-text heights.
				int itemTotal = list.size()<3?list.size():3;
				accountDropDown.setHeight(itemTotal*accountViewHeight);
				accountDropDown.showAsDropDown(tv_history_account,0, 0);
				// The arrow icon switches to the opening image while the dropdown is open, and
				// dismissListener switches it back.
				setTextImage(ResUtils.getDrawableId(YokaHistoryLoginActivity.this, "sdk_btn_opening"));
			}
		});
		
		Drawable drawable_account = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_icon_player"));
		drawable_account.setBounds(0, 0, icon_width, icon_height);
		Drawable drawable_right = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_btn_closing"));
		drawable_right.setBounds(0, 0, icon_width, icon_height);
		tv_history_account.setCompoundDrawables(drawable_account, null, drawable_right, null);
		
		btn_login = (Button) findViewById(ResUtils.getId(YokaHistoryLoginActivity.this,"sdk_history_login_login"));
		btn_login.setText(getString(ResUtils.getStringId(YokaHistoryLoginActivity.this,"sdk_login")));
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login();
			}
		});
		
		tv_other_account = (TextView) findViewById(ResUtils.getId(this, "sdk_history_login_other"));
		tv_other_account.setText(getString(ResUtils.getStringId(this, "sdk_other_account_login")));
		tv_other_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is locked so a second tap cannot start another login screen before this
				// one finishes.
				tv_other_account.setClickable(false);
				startActivity(new Intent(YokaHistoryLoginActivity.this, YokaLoginActivity.class));
				finish();
			}
		});
		
		ListenerManager.getListenerManager().setOnAccountListChangeListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// 已销毁的界面不再接收账号列表变化
		if (ListenerManager.getListenerManager().getOnAccountListChangeListener() == this) {
			ListenerManager.getListenerManager().setOnAccountListChangeListener(null);
		}
		super.onDestroy();
	}

	@Override
	protected void clickCloseButton() {
		startActivity(new Intent(this,WelcomeActivity.class));
		finish();
	}
	
	@Override
	protected void clickReturnButton() {
		clickCloseButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onNetworkResponseSuccess() {
		// The chosen account moves to the front, so with [a, b, c] and listPosition 2 the saved
		// list becomes [c, a, b].
		list.remove(listPosition);//先删除，再添加
		list.add(0, account);
		LocalAccountUtils.saveAccountList(list);
		Loading.closeLoading();
        finish();
	}
	
	@Override
	public void onNetworkResponseFail() {
		reset();
	}
	
	@Override
	public void noNetwork() {
		reset();
	}
	
	private void login() {
		btn_login.setClickable(false);
		Loading.showLoginLoading(this);
		// The password comes from local storage for the selected account, not from user input.
		account = list.get(listPosition);
		accountP = LocalAccountUtils.getAccountP(account);
		YokaSdkEvent.yokaLogin(account, accountP);
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", accountP);
		Variable.getInstance().setActionParams(params);
	}
	
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			setTextImage(ResUtils.getDrawableId(YokaHistoryLoginActivity.this,"sdk_btn_closing"));
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Dismissing the dropdown also restores the closing arrow through dismissListener, and
			// the picked row becomes the account that login will use.
			accountDropDown.dismiss();
			tv_history_account.setText(list.get(position));
			listPosition = position;
		}
	};

	/**
	 * 账号列表发生变化回调
	 */
	@Override
	public void onListItemDeleted(int listItemCount,int position) {
		// When no accounts are left, the dropdown closes, the index resets and the user is sent to
		// the plain login screen.
		if (listItemCount<=0) {
			accountDropDown.dismiss();
			listPosition = 0;
			startActivity(new Intent(this, YokaLoginActivity.class));
			finish();
		}else{
			int accountViewHeight = (int)getResources().getDimension(ResUtils.getDimenId(this,"sdk_edittext_height"));
			// The dropdown shrinks to the remaining count and is still capped at three rows.
			int itemTotal =listItemCount>=3?3:listItemCount;
			accountDropDown.update(accountDropDown.getWidth(), itemTotal*accountViewHeight);
			// If the selected account was deleted, the first entry becomes the selection. If an
			// earlier entry was deleted, the index shifts down, so a selected index of 3 with
			// index 1 deleted becomes 2.
			if (listPosition==position) {
				listPosition = 0;
				tv_history_account.setText(list.get(0));
			} else if (listPosition > position) { // 删掉的在所选账号之前，下标前移
				listPosition--;
			}
		}
	}
	
	/**
	 * 设置tv_history_account图片
	 * @param drawableId 只包括tv_history_account右边图片的id
	 */
	private void setTextImage(int drawableId){
		// Both side drawables are rebuilt because setCompoundDrawables replaces every side at
		// once; the left player icon is always the same.
		Drawable drawable_account = ContextCompat.getDrawable(YokaHistoryLoginActivity.this,ResUtils.getDrawableId(YokaHistoryLoginActivity.this, "sdk_icon_player"));
		drawable_account.setBounds(0, 0, icon_width, icon_height);
		Drawable drawable_right = ContextCompat.getDrawable(YokaHistoryLoginActivity.this,drawableId);
		drawable_right.setBounds(0, 0, icon_width, icon_height);
		tv_history_account.setCompoundDrawables(drawable_account, null, drawable_right, null);
	}
	
	private void initData(){
		list = LocalAccountUtils.getAccountList();
	}
	
	private void reset(){
		// The login button and the other-account link are re-enabled, and the loading view closes.
		btn_login.setClickable(true);
		tv_other_account.setClickable(true);
		Loading.closeLoading();
	}
	
}

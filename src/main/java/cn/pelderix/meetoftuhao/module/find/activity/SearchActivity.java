/*
 * Searches for users by keyword on a screen gated on login. Tapping the search area swaps the
 * default panel for a search bar with focus and keyboard. Confirming a non-empty keyword builds a
 * fresh NearbyUserList fragment, over a new empty PageList and a new adapter, and puts it into the
 * results container. The cancel view only clears the text, and the return view closes the screen.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyUserList;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyUserAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class SearchActivity extends BaseActivity {
	
	private LinearLayout searchLy;
	private LinearLayout confirmLy;
	private LinearLayout returnLl;
	private EditText searchEt;
	private LinearLayout searchBarLy;
	private RelativeLayout defaultRl;
	private RelativeLayout listRl;
	private LinearLayout cancelLy;
	private InputMethodManager inputMethodManager;
	/**
	 * Each new fragment receives these two values. Neither changes in this class, so every search
	 * starts with the same paging arguments.
	 */
	private int pageSize = 2;
	private int pageIndex = 0;
	/**
	 * Replaced on every confirm, so results from an earlier keyword never carry into the next
	 * search.
	 */
	PageList<User> userList= new PageList<User>();
	private NearbyUserList resultFragment;
	private String keyword;
	/**
	 * Both callbacks are empty, so empty and non-empty results change nothing on this screen.
	 */
	private NearbyUserList.EmptyStateListener searchListener = new NearbyUserList.EmptyStateListener(){  //搜索页面监听回调
		@Override
		public void onEmpty() {}
		@Override
		public void onNotEmpty() {}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser==null)
		{
			ActivityNavigator.startActivityOrLogin(getActivityContext(), SearchActivity.class);
			finish();
		} else
		{
			setContentView(R.layout.yh_find_search);	
			initViews();
		}
	}

	

	private void initViews() {
		searchLy = (LinearLayout)findViewById(R.id.find_search_search_ly);
		searchLy.setOnClickListener(clickListener);
		confirmLy = (LinearLayout)findViewById(R.id.find_search_searchpage_confirm_ly);
		confirmLy.setOnClickListener(clickListener);
		searchEt = (EditText)findViewById(R.id.find_search_searchpage_et);
		searchBarLy = (LinearLayout)findViewById(R.id.find_search_searchpage_ly);
		defaultRl = (RelativeLayout)findViewById(R.id.find_search_rl);
		cancelLy = (LinearLayout)findViewById(R.id.find_search_searchpage_cancel_ly);
		cancelLy.setOnClickListener(clickListener);
		listRl = (RelativeLayout)findViewById(R.id.find_search_listview_rl);
		returnLl = (LinearLayout)findViewById(R.id.find_search_return_ll);
		returnLl.setOnClickListener(clickListener);
		
	}
	
	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Focusable flags are set before requestFocus so the field can take focus.
			// toggleSoftInput flips the keyboard's state, so tapping again while it is showing
			// hides it.
			case R.id.find_search_search_ly://打开搜索面板
				defaultRl.setVisibility(View.GONE);
				searchBarLy.setVisibility(View.VISIBLE);
				searchEt.setFocusable(true);		
				searchEt.setFocusableInTouchMode(true);
				searchEt.requestFocus();	
				inputMethodManager = (InputMethodManager) getSystemService(StringDecoder.decode(""));
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.find_search_searchpage_confirm_ly:	//搜索确定按钮
				// The text is not trimmed, so a keyword of only spaces passes the empty check and
				// starts a search.
				keyword = searchEt.getText().toString();
				if(keyword.equals("")){
					showEmptyToast();
				}else{
					listRl.setVisibility(View.VISIBLE);
					// Each confirm creates a new list, adapter and fragment, and replace removes
					// the fragment already in the container.
					userList= new PageList<User>();
					resultFragment = new NearbyUserList(createAdapter(userList), pageSize, pageIndex,
									keyword, searchListener);
					FragmentTransaction resultTransaction = getSupportFragmentManager().beginTransaction();
					resultTransaction.replace(R.id.find_search_listview_rl, resultFragment);
					// A fragment commit is carried out asynchronously, so the new fragment
					// attaches after this handler returns.
					resultTransaction.commit();
					// Any exception while hiding the keyboard is swallowed, and the committed
					// search goes ahead either way.
					try {  //隐藏软键盘
						InputMethodManager imm = (InputMethodManager)getSystemService(StringDecoder.decode(""));
						imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
					} catch (Exception e) {
						// 隐藏失败时忽略
					}
				}
			    break;
			case R.id.find_search_searchpage_cancel_ly: //清空搜索内容
				// Only the text is cleared, and any result fragment stays on screen.
				searchEt.setText("");
				break;
			case R.id.find_search_return_ll:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	private PageListAdapter<User> createAdapter(PageList<User> result)
	{
		// The adapter wraps the same PageList instance that is handed to it, so the fragment's
		// data and the adapter share that list.
		return new NearbyUserAdapter(getActivityContext(), result);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	private void showEmptyToast() {
		Toast.makeText(this, StringDecoder.decode(""),Toast.LENGTH_LONG).show();
	}
}

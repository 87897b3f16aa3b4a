package com.valreria.doctor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.conversation.ChatActivity;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.entity.Badge;
import com.valreria.doctor.im.ImConnectListener;
import com.valreria.doctor.im.ImConnectStatus;
import com.valreria.doctor.mainpage.MainPageFragment;
import com.valreria.doctor.mainpage.OrderDetailActivity;
import com.valreria.doctor.patients.PatientListFragment;
import com.valreria.doctor.personal.PersonalInfoFragment;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.serviceSetting.ServiceInterface;
import com.valreria.doctor.serviceSetting.ServiceSettingFragment;
import com.valreria.doctor.utils.CommonUtils;
import com.valreria.doctor.utils.UiUtils;

import de.greenrobot.event.EventBus;

/**
 * 该页面为app的主页，所有fragment用于被该Activity调用
 * 注意：im连接由该Activity中的BackgroundDataFragment统一处理
 */
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener,ImConnectListener{
	/**
	 * Indexed by the SCREEN_* constants, which must match the order of getFragments().
	 */
	private View[] mTabBtn = new View[4];
	private View mSelectedBtn;
	private TextView mNewMsg;

	public static final int SCREEN_CONSOLE = 0;
	public static final int SCREEN_PATIENTS = 1;
	public static final int SCREEN_SETTING = 2;
	public static final int SCREEN_PERSONALINFO = 3;

	public static final String ACTION_NEW_MESSAGE="com.valreria.app.msg";
	public static final String ACTION_NEW_ORDER="com.valreria.app.order";

	public static final String EXTRA_MESSAGE_BUDDYID="msg.buddyid";
	public static final String EXTRA_ORDER_ID="order.id";
	public static final String EXTRA_ORDER_TYPE="order.type";
	private static long back_pressed = 0;
	private BackgroundDataFragment dataFragment;

	private FrameLayout fragment_container;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSwipeBackEnable(false);
		mNewMsg = (TextView) findViewById(R.id.newMsg);
		EventBus.getDefault().register(this);
		processIntent(getIntent());
		initFragment();
		showBadge();
	}
	private void initFragment(){
		// 获得底部四个按钮的id
		mTabBtn[SCREEN_PATIENTS] = findViewById(R.id.mainpage);
		mTabBtn[SCREEN_CONSOLE] = findViewById(R.id.console);
		mTabBtn[SCREEN_SETTING] = findViewById(R.id.setting);
		mTabBtn[SCREEN_PERSONALINFO] = findViewById(R.id.personalinfo);

		for(int i=0;i<mTabBtn.length;++i){
			mTabBtn[i].setOnClickListener(this);
			// onClick uses this index both for the fragments array and for the statistics names.
			mTabBtn[i].setTag(Integer.valueOf(i));
		}

		// The "page" extra picks the opening tab and must lie in 0..3.
		currentPage = this.getIntent().getIntExtra("page", 0);
		fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
		fragment_container.removeAllViews();
		if (currentFragment == null) {
			this.switchFragment(fragments[currentPage], false, null);
		}
		// Reuses the retained background fragment found under "data". Adding a second one would
		// repeat its startup work.
		dataFragment = (BackgroundDataFragment)getSupportFragmentManager().findFragmentByTag("data");
		if(dataFragment == null){
			dataFragment = new BackgroundDataFragment();
			getSupportFragmentManager().beginTransaction().add(dataFragment,"data").commit();
		}

		// Paired with removeConnectListener in onDestroy.
		App.getInstance().getImClient().addConnectListener(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		//This will cancel the notification shown in the Notification Bar
		UiUtils.cancelNewMessageNotification(this);
		showBadge();
	}

	@Override
	public BaseFragment[] getFragments() {
		ServiceSettingFragment serviceSettingFragment = ServiceSettingFragment.newInstance();
		// The setting page also handles back, so onBackPressed asks it first.
		mBackListener = serviceSettingFragment;
		return new BaseFragment[] { MainPageFragment.newInstance(),
				PatientListFragment.newInstance(),
				serviceSettingFragment ,
				PersonalInfoFragment.newInstance() };
	}

	@Override
	public int getContainerRes() {
		return R.id.fragment_container;
	}
	@Override
	public void onClick(View v) {
		// Order must match the SCREEN_* indices used as view tags.
		String[] statStrings = new String[]{"navigationBar_message","navigationBar_panel","navigationBar_set", "navigationBar_mine"};
		switch (v.getId()) {
		case R.id.mainpage:
		case R.id.console:
		case R.id.setting:
		case R.id.personalinfo:
			StatService.onEvent(this, statStrings[(Integer) v.getTag()], "pass", 1);
			this.switchFragment(fragments[(Integer) v.getTag()], false, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void switchFragment(BaseFragment frag, boolean isBack, Bundle args) {
		super.switchFragment(frag, isBack, args);
		// Highlights the tab for currentPage. A page outside 0..3 clears the highlight.
		if (currentPage >= 0 && currentPage<= 3) {
			if (mSelectedBtn != null)
				mSelectedBtn.setSelected(false);
			mTabBtn[currentPage].setSelected(true);
			mSelectedBtn = mTabBtn[currentPage];
		} else {
			if (mSelectedBtn != null) {
				mSelectedBtn.setSelected(false);
				mSelectedBtn = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		//release the resource to avoid leaks
		DataManager.getInstance().onMainActivityDestroy(getSharedPreferences("HM_SETTINGS", MODE_PRIVATE));
		App.getInstance().getImClient().removeConnectListener(this);
	}


	/**
	 * 管理im状态改变
	 */

	@Override
	public int getConnectListenerPriority() {
		return 1;
	}

	@Override
	public boolean onImConnectStatusChanged(boolean connected, ImConnectStatus connectStatus) {
		// Kick or account error logs out with a toast only if still logged in. Both return true
		// even when already logged out; every other change returns false.
		if (!connected) {
			switch (connectStatus) {
				case ACCOUNT_KICKED:
				case ACCOUNT_ERROR:
					if (AccountManager.getInstance().isLogin()) {
						UiUtils.showToast(this, getString(R.string.im_account_kicked));
						AccountManager.getInstance().logout(this, true);
					}
					return true;
				default:
					break;
			}
		}
		return false;
	}

	private ServiceInterface.ActivityBack mBackListener;

	private Toast mToast;

	@Override
	public void onBackPressed(){
		// When the setting page consumes back, the exit timer is not touched.
		if (mBackListener != null && mBackListener.onActivityBack()) {
		}
		else {
			if (mToast != null) {
				// Cancels the previous hint so repeated presses do not queue toasts.
				mToast.cancel();
			}

			// Exit needs a second press within 2000 ms of the last one. Presses at 0 and 1500 ms
			// exit; presses at 0 and 2500 ms only show the hint again. back_pressed is static, so
			// it spans MainActivity instances.
			if (back_pressed + 2000L > System.currentTimeMillis()) {
				super.onBackPressed();
			} else
			{
				mToast = Toast.makeText(this, "再按一次退出" + this.getString(R.string.app_name),
						Toast.LENGTH_SHORT);
				mToast.show();
			}
			// Refreshed on every press that reaches here, whether or not the app exits.
			back_pressed = System.currentTimeMillis();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		processIntent(intent);
	}

	private void processIntent(Intent intent){
		// Called from onCreate and onNewIntent; notification intents open chat or order detail on
		// top of the tabs.
		if(ACTION_NEW_MESSAGE.equals(intent.getAction())){
			String buddyid = intent.getStringExtra(EXTRA_MESSAGE_BUDDYID);
			ChatActivity.startActivity(this,buddyid);
		}else if(ACTION_NEW_ORDER.equals(intent.getAction())){
			String order_id = intent.getStringExtra(EXTRA_ORDER_ID);
			String order_type = intent.getStringExtra(EXTRA_ORDER_TYPE);
			Intent i = new Intent(this,OrderDetailActivity.class);
			i.putExtra("extra_id",order_id);
			startActivity(i);
		}
	}
	

	
	/**
	 * EventBus calls this on the main thread for every posted Badge, after registration in
	 * onCreate.
	 */
	public void onEventMainThread(Badge badge){
		showBadge();
	}
	
	private void showBadge() {
		int count = Badge.getAllBadgeCount();
		// Any positive count shows the marker. The count, zero included, is always passed on to
		// sendBadge.
		if(count > 0) {
			mNewMsg.setVisibility(View.VISIBLE);
		} else {
			mNewMsg.setVisibility(View.INVISIBLE);
		}

		CommonUtils.sendBadge(count);
	}
}

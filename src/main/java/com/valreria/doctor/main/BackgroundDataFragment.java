package com.valreria.doctor.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valreria.doctor.App;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.ImagesResponse;
import com.valreria.doctor.data.response.ReleaseInfoResponse;
import com.valreria.doctor.im.ImClient;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.service.ChatService;
import com.valreria.doctor.service.PatientListManager;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 该Fragment在MainActivity被destroy后依然存在，不受屏幕旋转等影响
 */
public class BackgroundDataFragment extends Fragment{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so the startup work below is not repeated when
		// MainActivity is recreated, e.g. by rotation.
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Startup runs only when there is no saved state. A recreated host does not re-init
		// patients, reconnect IM or re-check updates.
		if(savedInstanceState == null){
			PatientListManager.getInstance().init();
			initImConnect();
			initUmengUpdate();
			initMiscData();
		}
	}

	/**
	 * The chat service starts once IM is connected, either at once or from the open() callback.
	 * Without a logged-in account the host activity is finished instead.
	 */
	private void initImConnect() {
		//begin to connect
		if (App.getInstance().getImClient().isConnected()) {
			ChatService.startChatService(App.getInstance());
		} else {
			if (!AccountManager.getInstance().isLogin()) {
				getActivity().finish();
			}else{
				App.getInstance().getImClient().open(new ImClient.ImClientCallBack() {
					@Override
					public void onCallBack(boolean success, String errMsg) {

						// Started whether or not success is true; errMsg is ignored.
						ChatService.startChatService(App.getInstance());
					}
				});
			}

		}
	}

	/**
	 * 初始化友盟更新相关信息
	 */
	private void initUmengUpdate(){
		// The App-wide flag limits the update check to once per process, even if this fragment is
		// created again.
		if(!App.getInstance().isUpdateChecked()){
			App.getInstance().setUpdateChecked(true);
			// Status 0 stores true and 1 stores false under "have_new_version"; any other status
			// leaves the previous value.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int status, UpdateResponse updateResponse) {
					switch (status){
						case 0: DataManager.getInstance().put("have_new_version", true);break;
						case 1: DataManager.getInstance().put("have_new_version", false);break;
					}
				}
			});
			// The check is also allowed over mobile data.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			HmDataService.getInstance().getReleaseInfo()
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Action1<ReleaseInfoResponse>() {
								@Override
								public void call(ReleaseInfoResponse resp) {
									// Precondition: DataManager must hold an Integer under
									// "valreria_version_code", or this unboxing cast throws.
									int code = (Integer)DataManager.getInstance().get("valreria_version_code");
									// Forced only when the oldest compatible release is newer than
									// this build, e.g. compatibleSinceVersion 12 against code 10.
									// Equal values or any null in the chain take the normal update
									// path.
									if(resp!=null&&resp.data!=null&&resp.data.latest!=null&&resp.data.latest.compatibleSinceVersion>code){
										//需要强制更新
										UmengUpdateAgent.forceUpdate(getActivity());
										// Every button other than status 5 finishes the activity,
										// so the app cannot be used without updating.
										UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
											@Override
											public void onClick(int status) {
												switch (status){
													case 5:
														/**
														 * 立即更新
														 */
														break;
													default:
														//其他按钮：结束当前Activity
														getActivity().finish();
														break;
												}
											}
										});
									}else{
										//不需要强制更新
										UmengUpdateAgent.update(getActivity());
									}
								}
							}, new Action1<Throwable>() {
								// A failed release-info request shows neither update prompt.
								@Override
								public void call(Throwable throwable) {
								}
							});
		}
	}

	/**
	 * Prefetches doctor info and the "operation-top" images. Results are dropped here and errors
	 * are ignored.
	 */
	private void initMiscData(){
		HmDataService.getInstance().getInfo(true)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<DoctorInfoResponse.Doctor>() {
					@Override
					public void call(DoctorInfoResponse.Doctor doctorInfo) {
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				});

		HmDataService.getInstance().getImages("operation-top")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ImagesResponse>() {
					@Override
					public void call(ImagesResponse imagesResponse) {
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

					}
				});
	}
}

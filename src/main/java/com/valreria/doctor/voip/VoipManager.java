/*
 * Wraps a CCPRestSDK client in a lazily built singleton configured once with host, port, account,
 * sub-account and app id. callback places a call-back call, and the callSid it returns on success
 * is the key that cancelCallback, QueryCallState and QueryCallResult take. Each response counts as
 * success only when its statusCode equals "000000". On success the caller receives a field from
 * the response; otherwise it receives the status code. Each result goes to an optional
 * VoipProcessCallback.
 */
package com.valreria.doctor.voip;

import com.valreria.doctor.service.AccountManager;

import java.util.HashMap;

public class VoipManager {

    private static VoipManager mInstance;

    private CCPRestSDK restAPI;

    private VoipManager() {

    }

    public static VoipManager getInstance() {
        // Client setup runs only on the first call that finds no instance; there is no locking
        // around it.
        if (mInstance == null) {
            mInstance = new VoipManager();
            mInstance.restAPI = new CCPRestSDK();
            mInstance.restAPI.init("app.cloopen.com", "8883");
            mInstance.restAPI.setAccount("YOUR_ACCOUNT_SID",
                    "YOUR_ACCOUNT_TOKEN");
            mInstance.restAPI.setSubAccount("YOUR_SUB_ACCOUNT_SID",
                    "YOUR_SUB_ACCOUNT_TOKEN");
            mInstance.restAPI.setAppId("YOUR_APP_ID");
        }
        return mInstance;
    }

    /**
     * 回拨电话
     *
     * @param mobile   病人电话号码
     * @param maxTime  允许通话的最大时长
     * @param callback 回拨结果回调
     */
    public synchronized void callback(String mobile, int maxTime, final VoipProcessCallback
            callback) {
        // The logged-in user's mobile number is passed first and the patient's number second;
        // maxTime is sent as a decimal string.
        restAPI.callBack(AccountManager.getInstance().getUser().mobile, mobile,
                null, null, null, null, null,
                null, String.valueOf(maxTime), null, null, null, null, null,
                new CCPRestSDK.CCPCallback() {

                    @Override
                    public void onCCPCallback(HashMap<String, Object> result) {
                        if (callback != null) {
                            // On success the callSid comes from the nested CallBack map and should
                            // be kept for the cancel and query methods.
                            if ("000000".equals(result.get("statusCode"))) {
                                HashMap<String, Object> CallBack = (HashMap) result.get("CallBack");
                                callback.onVoipProcessCallback(true, (String) CallBack.get
                                        ("callSid"));
                            } else {
                                // On failure the data argument carries the raw status code instead
                                // of a callSid.
                                callback.onVoipProcessCallback(false, (String) result.get
                                        ("statusCode"));
                            }
                        }
                    }
                });
    }

    /**
     * 取消回拨
     *
     * @param callSid  回拨的凭证,从回拨接口获取的返回值
     * @param callback 取消结果回调
     */
    public synchronized void cancelCallback(String callSid, final VoipProcessCallback callback) {
        restAPI.CallCancel(callSid, "0", new CCPRestSDK.CCPCallback() {

            @Override
            public void onCCPCallback(HashMap<String, Object> result) {
                if (callback != null) {
                    String statusCode = (String) result.get("statusCode");
                    // Both outcomes pass the status code, so on success data is "000000".
                    callback.onVoipProcessCallback("000000".equals(statusCode),
                            statusCode);
                }
            }
        });
    }

    /**
     * 通次状态查询(主动方式)
     *
     * @param callSid  回拨的凭证,从回拨接口获取的返回值
     * @param callback 查询结果回调
     */
    public synchronized void QueryCallState(String callSid, final VoipProcessCallback callback) {
        restAPI.QueryCallState(callSid, null, new CCPRestSDK.CCPCallback() {

            @Override
            public void onCCPCallback(HashMap<String, Object> result) {
                if (callback != null) {
                    String statusCode = (String) result.get("statusCode");
                    if ("000000".equals(statusCode)) {
                        // The call state is read from the top level of the response, unlike
                        // QueryCallResult, which reads it from a nested CallResult map.
                        String state = (String) result.get("state");
                        callback.onVoipProcessCallback(true, state);
                    } else {
                        callback.onVoipProcessCallback(false, statusCode);
                    }
                }
            }
        });
    }


    /**
     * 通次结果查询主动方式
     *
     * @param callSid  回拨的凭证,从回拨接口获取的返回值
     * @param callback 查询结果回调
     */
    public synchronized void QueryCallResult(String callSid, final VoipProcessCallback callback) {
        restAPI.CallResult(callSid, new CCPRestSDK.CCPCallback() {

            @Override
            public void onCCPCallback(HashMap<String, Object> result) {
                if (callback != null) {
                    String statusCode = (String) result.get("statusCode");
                    if ("000000".equals(statusCode)) {
                        HashMap<String, Object> CallResult = (HashMap) result.get("CallResult");
                        callback.onVoipProcessCallback(true, (String) CallResult.get
                                ("state"));
                    } else {
                        callback.onVoipProcessCallback(false, statusCode);
                    }
                }
            }
        });
    }


    /**
     * The meaning of data depends on the method: a callSid, a call state, or a status code on
     * failure and on cancel.
     */
    public interface VoipProcessCallback {
        void onVoipProcessCallback(boolean isSuccess, String data);
    }
}

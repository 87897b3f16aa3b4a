/*
 * Wraps each server endpoint of HmRestService in a method that builds a Call and passes it to
 * request(). For each subscription, request() gets the adapter from rest(), runs the call and
 * checks the status. On success it lets the Call's done() write its cache before emitting.
 * DoctorCall, TimeTableCall and LocationsCall share the cache writes, each storing its result in
 * DataManager under a fixed key, and a few methods override done() themselves. The templates list
 * is also kept in memory on this instance.
 */
package com.valreria.doctor.data;

import com.valreria.doctor.BuildConfig;
import com.valreria.doctor.common.Constants;
import com.valreria.doctor.common.ShowDialogError;
import com.valreria.doctor.common.TokenFailedError;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.AddGroupResponse;
import com.valreria.doctor.data.response.ArticlesResponse;
import com.valreria.doctor.data.response.BankCardInfoResponse;
import com.valreria.doctor.data.response.BaseResponse;
import com.valreria.doctor.data.response.CommentsResponse;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.HospitalsResponse;
import com.valreria.doctor.data.response.ImagesResponse;
import com.valreria.doctor.data.response.LocationsResponse;
import com.valreria.doctor.data.response.LoginByMobileResponse;
import com.valreria.doctor.data.response.OrderCursorResponse;
import com.valreria.doctor.data.response.OrderInfoResponse;
import com.valreria.doctor.data.response.OrderListResponse;
import com.valreria.doctor.data.response.PatientGroupDetailResponse;
import com.valreria.doctor.data.response.PatientGroupListResponse;
import com.valreria.doctor.data.response.PatientGroupResponse;
import com.valreria.doctor.data.response.PatientInfoResponse;
import com.valreria.doctor.data.response.PeopleNumRangeInfoResponse;
import com.valreria.doctor.data.response.PriceRangeInfoResponse;
import com.valreria.doctor.data.response.ReleaseInfoResponse;
import com.valreria.doctor.data.response.RevenueResponse;
import com.valreria.doctor.data.response.SignOutResponse;
import com.valreria.doctor.data.response.SingleTemplateResponse;
import com.valreria.doctor.data.response.SmsCodeResponse;
import com.valreria.doctor.data.response.TemplatesResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.data.response.VerifyCaptchaResponse;
import com.valreria.doctor.service.AccountManager;

import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app's only way to the server. Every method returns a cold Observable that runs the blocking
 * HmRestService call on the io scheduler and emits the response once, then completes. A status
 * other than 0 becomes onError: 401 a TokenFailedError, anything else a ShowDialogError, both
 * carrying the server's message; a RetrofitError is passed on as is. Cached copies in DataManager
 * are written before the response is emitted.
 */
public class HmDataService {

    /**
     * Only status 0 counts as success. 401 is singled out so callers can tell an expired session
     * from other errors by the error type.
     */
    private static final int STATUS_OK = 0;
    private static final int STATUS_TOKEN_FAILED = 401;

    private static HmDataService sInstance;

    /**
     * Built lazily by rest() and replaced when the base URL changes; mBaseUrl records the URL it
     * was built for.
     */
    private HmRestService mRest;
    private String mBaseUrl;
    /**
     * The last templates list fetched successfully, used by getTemplates(true); it lives only in
     * memory, on this instance.
     */
    private TemplatesResponse mTemplates;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized HmDataService getInstance() {
        if (sInstance == null) {
            sInstance = new HmDataService();
        }
        return sInstance;
    }

    /**
     * The system property "valreria.server" wins over the build's environment. The adapter is
     * rebuilt whenever the URL differs from the one it was built with.
     */
    private synchronized HmRestService rest() {
        // Read on every request, so setting the property at run time switches the server from the
        // next call on.
        String url = System.getProperty("valreria.server");
        if (url == null) {
            url = BuildConfig.SERVER_ENVIRONMENT == Constants.ServerEnvironment.Test
                    ? "http://api-staging.app.example" : "http://api.app.example";
        }
        // Comparing with mBaseUrl means the adapter is built once per URL, not once per request.
        if (mRest == null || !url.equals(mBaseUrl)) {
            mBaseUrl = url;
            mRest = new RestAdapter.Builder()
                    .setEndpoint(url)
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // The interceptor runs per request and reads the current user each
                            // time, so a login or logout takes effect without rebuilding the
                            // adapter. Without a user or token, no session header is sent.
                            User user = AccountManager.getInstance().getUser();
                            if (user != null && user.token != null) {
                                request.addHeader("X-Session-Token", user.token);
                            }
                        }
                    })
                    .build()
                    .create(HmRestService.class);
        }
        return mRest;
    }

    /**
     * One request: run() makes the blocking call, done() writes caches for a successful response.
     */
    private abstract static class Call<R extends BaseResponse> {
        /**
         * Runs on an io thread and may block. A null return makes request() fail with a
         * NullPointerException when it reads the status.
         */
        abstract R run(HmRestService rest);

        /**
         * The default does nothing. It runs only after the status check has passed and before the
         * response is emitted.
         */
        void done(R response) {
        }
    }

    private <R extends BaseResponse> Observable<R> request(final Call<R> call) {
        // Observable.create makes the stream cold: nothing runs until subscription, and every
        // subscriber triggers its own request.
        return Observable.create(new Observable.OnSubscribe<R>() {
            @Override
            public void call(Subscriber<? super R> subscriber) {
                R response;
                try {
                    // rest() is called per subscription, so each request uses the URL in effect
                    // when it starts.
                    response = call.run(rest());
                    // For example, status 401 throws TokenFailedError and status 3 throws
                    // ShowDialogError, both with the server's message, while status 0 goes on to
                    // done().
                    if (response.status == STATUS_TOKEN_FAILED) {
                        throw new TokenFailedError(response.message);
                    } else if (response.status != STATUS_OK) {
                        throw new ShowDialogError(response.message);
                    }
                    // done() is inside the try, so a failure while writing a cache also arrives as
                    // onError, and nothing is emitted.
                    call.done(response);
                } catch (Throwable e) {
                    // Any Throwable, a network error included, ends the stream with onError and no
                    // onNext.
                    subscriber.onError(e);
                    return;
                }
                // These calls are outside the try, so an exception thrown by the subscriber's
                // onNext is not reported back to it as a failed request.
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    private static void put(String key, Object value) {
        // DataManager keeps the value in memory and also writes it to its SharedPreferences once
        // it has been given them.
        DataManager.getInstance().put(key, value);
    }

    /**
     * Writes the returned doctor to "doctor_info".
     */
    private abstract static class DoctorCall extends Call<DoctorInfoResponse> {
        @Override
        void done(DoctorInfoResponse response) {
            // Only the doctor object is cached, not the whole response. A response without data
            // throws here and reaches the subscriber as onError.
            put("doctor_info", response.data.doctor);
        }
    }

    /**
     * Writes the returned timetables to "time_table" + service.
     */
    private abstract static class TimeTableCall extends Call<TimeTableInfoResponse> {
        private final String key;

        TimeTableCall(String service) {
            // The service is appended with no separator; for example, service "clinic" gives the
            // key "time_tableclinic".
            key = "time_table" + service;
        }

        @Override
        void done(TimeTableInfoResponse response) {
            // The whole response is cached, so readers of the key get a TimeTableInfoResponse
            // rather than a bare list.
            put(key, response);
        }
    }

    /**
     * Writes the returned locations to "location_list".
     */
    private abstract static class LocationsCall extends Call<LocationsResponse> {
        @Override
        void done(LocationsResponse response) {
            // Every location call, add, edit and delete included, stores the full response under
            // this one key.
            put("location_list", response);
        }
    }

    public Observable<LoginByMobileResponse> loginByMobile(final String mobile, final String password) {
        return request(new Call<LoginByMobileResponse>() {
            LoginByMobileResponse run(HmRestService rest) {
                // Uses the plain Call, so nothing is cached; the token in the response is not
                // stored by this class.
                return rest.loginByMobile(new HmDataServiceTasks.LoginByMobileTask(mobile, password));
            }
        });
    }

    public Observable<SignOutResponse> signOut() {
        return request(new Call<SignOutResponse>() {
            SignOutResponse run(HmRestService rest) {
                // Only calls the server; the session header is still attached if a user is set,
                // and no cache is cleared here.
                return rest.signOut();
            }
        });
    }

    /**
     * Always fetches; emits the doctor, also kept under "doctor_info". The flag is not used.
     */
    public Observable<DoctorInfoResponse.Doctor> getInfo(boolean flag) {
        // DoctorCall writes "doctor_info" before map turns the response into the doctor that is
        // emitted.
        return request(new DoctorCall() {
            DoctorInfoResponse run(HmRestService rest) {
                return rest.getInfo();
            }
        }).map(new Func1<DoctorInfoResponse, DoctorInfoResponse.Doctor>() {
            @Override
            public DoctorInfoResponse.Doctor call(DoctorInfoResponse response) {
                return response.data.doctor;
            }
        });
    }

    public Observable<DoctorInfoResponse.Doctor> getInfo() {
        return getInfo(true);
    }

    public Observable<DoctorInfoResponse> changeSpeciality(final String speciality) {
        return request(new DoctorCall() {
            DoctorInfoResponse run(HmRestService rest) {
                // Profile changes go through DoctorCall, so "doctor_info" holds the doctor as the
                // server returned it after the change.
                return rest.changeSpeciality(new HmDataServiceTasks.ChangeSpecialityTask(speciality));
            }
        });
    }

    public Observable<DoctorInfoResponse> changeDescription(final String description) {
        return request(new DoctorCall() {
            DoctorInfoResponse run(HmRestService rest) {
                return rest.changeDescription(new HmDataServiceTasks.ChangeDescriptionTask(description));
            }
        });
    }

    public Observable<DoctorInfoResponse> changeServiceProvided(final DoctorInfoResponse.ServiceProvided serviceProvided) {
        return request(new DoctorCall() {
            DoctorInfoResponse run(HmRestService rest) {
                return rest.changeServiceProvided(new HmDataServiceTasks.ChangeServiceProvidedTask(serviceProvided));
            }
        });
    }

    public Observable<SmsCodeResponse> getSmsCode(final String mobile) {
        return request(new Call<SmsCodeResponse>() {
            SmsCodeResponse run(HmRestService rest) {
                return rest.getSmsCode(new HmDataServiceTasks.SmsCodeTask(mobile));
            }
        });
    }

    public Observable<VerifyCaptchaResponse> verifyCaptcha(final String mobile, final String captcha) {
        return request(new Call<VerifyCaptchaResponse>() {
            VerifyCaptchaResponse run(HmRestService rest) {
                return rest.verifyCaptcha(new HmDataServiceTasks.VerifyCaptcha(mobile, captcha));
            }
        });
    }

    public Observable<BaseResponse> setPassword(final String password, final String csrfToken) {
        return request(new Call<BaseResponse>() {
            BaseResponse run(HmRestService rest) {
                return rest.setPassword(new HmDataServiceTasks.SetPassword(password, csrfToken));
            }
        });
    }

    public Observable<BaseResponse> updatePassword(final String oldPwd, final String newPwd) {
        return request(new Call<BaseResponse>() {
            BaseResponse run(HmRestService rest) {
                return rest.updatePassword(new HmDataServiceTasks.UpdatePassword(oldPwd, newPwd));
            }
        });
    }

    public Observable<PatientGroupListResponse> getPatientGroupList() {
        return request(new Call<PatientGroupListResponse>() {
            PatientGroupListResponse run(HmRestService rest) {
                return rest.getGroupList();
            }
        });
    }

    public Observable<PatientGroupDetailResponse> getPatientGroupDetail(final List<String> ids) {
        return request(new Call<PatientGroupDetailResponse>() {
            PatientGroupDetailResponse run(HmRestService rest) {
                // All ids go in one request; the response is emitted as is, with no caching.
                return rest.getPatientGroupDetail(new HmDataServiceTasks.GetPatientGroupDetailTask(ids));
            }
        });
    }

    public Observable<PatientInfoResponse> getPatientInfo(final List<String> ids) {
        return request(new Call<PatientInfoResponse>() {
            PatientInfoResponse run(HmRestService rest) {
                return rest.getPatientInfo(new HmDataServiceTasks.GetPatientTask(ids));
            }
        });
    }

    public Observable<PatientGroupResponse> getPatientGroup(final String patientId) {
        return request(new Call<PatientGroupResponse>() {
            PatientGroupResponse run(HmRestService rest) {
                return rest.getPatientGroup(new HmDataServiceTasks.GetPatientGroupTask(patientId));
            }
        });
    }

    public Observable<AddGroupResponse> addGroup(final String name) {
        return request(new Call<AddGroupResponse>() {
            AddGroupResponse run(HmRestService rest) {
                // None of the group calls write a cache, so a group list a caller holds stays as
                // it was until getPatientGroupList is called again.
                return rest.addGroup(new HmDataServiceTasks.AddGroupTask(name));
            }
        });
    }

    public Observable<AddGroupResponse> modifyGroup(final String id, final String name) {
        return request(new Call<AddGroupResponse>() {
            AddGroupResponse run(HmRestService rest) {
                return rest.modifyGroup(new HmDataServiceTasks.ModifyGroupTask(id, name));
            }
        });
    }

    public Observable<BaseResponse> removeGroup(final String id) {
        return request(new Call<BaseResponse>() {
            BaseResponse run(HmRestService rest) {
                return rest.removeGroup(new HmDataServiceTasks.RemoveGroupTask(id));
            }
        });
    }

    public Observable<BaseResponse> movePatient(final String oldGroupId, final String newGroupId, final String patientId) {
        return request(new Call<BaseResponse>() {
            BaseResponse run(HmRestService rest) {
                return rest.movePatient(new HmDataServiceTasks.MovePatientTask(oldGroupId, newGroupId, patientId));
            }
        });
    }

    public Observable<BaseResponse> setPatientComment(final String patientId, final String comment) {
        return request(new Call<BaseResponse>() {
            BaseResponse run(HmRestService rest) {
                return rest.setPatientComment(new HmDataServiceTasks.SetPatientComment(patientId, comment));
            }
        });
    }

    /**
     * With useCache, emits the list fetched last time if there is one; otherwise fetches and
     * remembers the result.
     */
    public Observable<TemplatesResponse> getTemplates(final boolean useCache) {
        return request(new Call<TemplatesResponse>() {
            TemplatesResponse run(HmRestService rest) {
                // Read once into a local, so the check and the return use the same reference.
                TemplatesResponse cached = mTemplates;
                // With useCache and a remembered list, no network call is made, but the result
                // still passes through request(): it is emitted on the io scheduler after the same
                // status check. With useCache false, the list is always fetched.
                return useCache && cached != null ? cached : rest.getTemplates();
            }

            @Override
            void done(TemplatesResponse response) {
                // Each successful fetch replaces the remembered list, so getTemplates(true) after
                // getTemplates(false) returns the newer list; create, update and delete leave it
                // untouched.
                mTemplates = response;
            }
        });
    }

    public Observable<SingleTemplateResponse> createTemplate(final String content) {
        return request(new Call<SingleTemplateResponse>() {
            SingleTemplateResponse run(HmRestService rest) {
                return rest.createTemplate(new HmDataServiceTasks.CreateTemplateTask(content));
            }
        });
    }

    public Observable<SingleTemplateResponse> updateTemplate(final String content, final String id) {
        return request(new Call<SingleTemplateResponse>() {
            SingleTemplateResponse run(HmRestService rest) {
                return rest.updateTemplate(new HmDataServiceTasks.UpdateTemplateTask(content, id));
            }
        });
    }

    public Observable<SingleTemplateResponse> deleteTemplate(final String id) {
        return request(new Call<SingleTemplateResponse>() {
            SingleTemplateResponse run(HmRestService rest) {
                return rest.deleteTemplate(new HmDataServiceTasks.DeleteTemplateTask(id));
            }
        });
    }

    public Observable<BaseResponse> feedback(final String content) {
        return request(new Call<BaseResponse>() {
            BaseResponse run(HmRestService rest) {
                return rest.feedback(new HmDataServiceTasks.FeedbackTask(content));
            }
        });
    }

    public Observable<ReleaseInfoResponse> getReleaseInfo() {
        return request(new Call<ReleaseInfoResponse>() {
            ReleaseInfoResponse run(HmRestService rest) {
                // The platform sent is always "android".
                return rest.getReleaseInfo(new HmDataServiceTasks.GetReleaseInfoTask("android"));
            }
        });
    }

    public Observable<OrderListResponse> getOrderList(final String start, final String end, final String service, final String sort) {
        return request(new Call<OrderListResponse>() {
            OrderListResponse run(HmRestService rest) {
                return rest.getOrderList(new HmDataServiceTasks.GetOrderListTask(start, end, service, sort));
            }
        });
    }

    public Observable<OrderCursorResponse> getOrderCursor(final String sinceOrderId, final boolean isAfter) {
        return request(new Call<OrderCursorResponse>() {
            OrderCursorResponse run(HmRestService rest) {
                // sinceOrderId and isAfter go to the server unchanged, and no result is cached.
                return rest.getOrderCursor(new HmDataServiceTasks.GetOrderCursor(sinceOrderId, isAfter));
            }
        });
    }

    public Observable<RevenueResponse> getRevenueOfMonth(final String month) {
        return request(new Call<RevenueResponse>() {
            RevenueResponse run(HmRestService rest) {
                return rest.getRevenueOfMonth(new HmDataServiceTasks.GetRevenueOfMonthTask(month));
            }
        });
    }

    public Observable<CommentsResponse> getComments(final String sinceCommentId) {
        return request(new Call<CommentsResponse>() {
            CommentsResponse run(HmRestService rest) {
                return rest.getComments(new HmDataServiceTasks.GetCommentTask(sinceCommentId));
            }
        });
    }

    public Observable<BaseResponse> setOrderRead(final String id) {
        return request(new Call<BaseResponse>() {
            BaseResponse run(HmRestService rest) {
                return rest.setOrderRead(new HmDataServiceTasks.SetOrderRead(id));
            }
        });
    }

    /**
     * Emits data.doctorPrivate.bankCard.
     */
    public Observable<BankCardInfoResponse.BankCard> getDoctorBankCard() {
        return request(new Call<BankCardInfoResponse>() {
            BankCardInfoResponse run(HmRestService rest) {
                return rest.getDoctorBankCard();
            }
        }).map(new Func1<BankCardInfoResponse, BankCardInfoResponse.BankCard>() {
            @Override
            public BankCardInfoResponse.BankCard call(BankCardInfoResponse response) {
                // map emits only the card; a missing level of this path throws here, inside map.
                return response.data.doctorPrivate.bankCard;
            }
        });
    }

    public Observable<BankCardInfoResponse> changeDoctorBankCard(final BankCardInfoResponse.BankCard bankCard) {
        return request(new Call<BankCardInfoResponse>() {
            BankCardInfoResponse run(HmRestService rest) {
                // Unlike getDoctorBankCard, this emits the whole response and writes no cache.
                return rest.changeDoctorBankCard(new HmDataServiceTasks.ChangeDoctorBankCardTask(bankCard));
            }
        });
    }

    public Observable<ArticlesResponse> getArticles(final String sinceArticleId) {
        return request(new Call<ArticlesResponse>() {
            ArticlesResponse run(HmRestService rest) {
                return rest.getArticles(new HmDataServiceTasks.GetArticleTask(sinceArticleId));
            }
        });
    }

    public Observable<HospitalsResponse> getHospitals(final String keywords) {
        return request(new Call<HospitalsResponse>() {
            HospitalsResponse run(HmRestService rest) {
                return rest.getHospitals(new HmDataServiceTasks.GetHospitalsTask(keywords));
            }
        });
    }

    public Observable<ImagesResponse> getImages(final String alias) {
        return request(new Call<ImagesResponse>() {
            ImagesResponse run(HmRestService rest) {
                return rest.getImages(new HmDataServiceTasks.GetImagesTask(alias));
            }
        });
    }

    public Observable<OrderInfoResponse> getOrderById(final String id) {
        return request(new Call<OrderInfoResponse>() {
            OrderInfoResponse run(HmRestService rest) {
                return rest.getOrderById(new HmDataServiceTasks.GetOrderByIdTask(id));
            }
        });
    }

    public Observable<OrderInfoResponse> phoneCall(final String id) {
        return request(new Call<OrderInfoResponse>() {
            OrderInfoResponse run(HmRestService rest) {
                return rest.phoneCall(new HmDataServiceTasks.PhoneCallTask(id));
            }
        });
    }

    public Observable<PeopleNumRangeInfoResponse> getPeopleNumRange(final String service) {
        return request(new Call<PeopleNumRangeInfoResponse>() {
            PeopleNumRangeInfoResponse run(HmRestService rest) {
                return rest.getPeopleNumRange(new HmDataServiceTasks.GetPeopleNumTask(service));
            }

            @Override
            void done(PeopleNumRangeInfoResponse response) {
                // service is part of the key; for example, service "clinic" is stored under
                // "people_num_range_info-clinic".
                put("people_num_range_info-" + service, response);
            }
        });
    }

    public Observable<PriceRangeInfoResponse> getPriceRange(final String service) {
        return request(new Call<PriceRangeInfoResponse>() {
            PriceRangeInfoResponse run(HmRestService rest) {
                return rest.getPriceRange(new HmDataServiceTasks.GetPriceRangeTask(service));
            }

            @Override
            void done(PriceRangeInfoResponse response) {
                // Same scheme with its own prefix, so both ranges of one service are kept side by
                // side.
                put("price_range_info-" + service, response);
            }
        });
    }

    /**
     * The timetables of one service, kept under "time_table" + service.
     */
    public Observable<TimeTableInfoResponse> getTimeTable(final String service) {
        return request(new TimeTableCall(service) {
            TimeTableInfoResponse run(HmRestService rest) {
                return rest.getTimeTable(new HmDataServiceTasks.GetTimetableTask(service));
            }
        });
    }

    /**
     * service only picks the cache key "time_table" + service for the returned full list.
     */
    public Observable<TimeTableInfoResponse> addSchedule(final HmDataServiceTasks.AddScheduleTask task, String service) {
        return request(new TimeTableCall(service) {
            TimeTableInfoResponse run(HmRestService rest) {
                // The task is sent as given; only the service argument decides which cached
                // timetable the reply replaces.
                return rest.addSchedule(task);
            }
        });
    }

    public Observable<TimeTableInfoResponse> editSchedule(final HmDataServiceTasks.EditScheduleTask task, String service) {
        return request(new TimeTableCall(service) {
            TimeTableInfoResponse run(HmRestService rest) {
                return rest.editSchedule(task);
            }
        });
    }

    public Observable<TimeTableInfoResponse> deleteSchedule(final String id, String service) {
        return request(new TimeTableCall(service) {
            TimeTableInfoResponse run(HmRestService rest) {
                // The cache takes whatever timetable list the server returns after the delete.
                return rest.deleteSchedule(new HmDataServiceTasks.DeleteScheduleTask(id));
            }
        });
    }

    public Observable<LocationsResponse> getLocations() {
        return request(new LocationsCall() {
            LocationsResponse run(HmRestService rest) {
                return rest.getLocations();
            }
        });
    }

    public Observable<LocationsResponse> addLocation(final String hospital, final String branch, final String address, final String info) {
        return request(new LocationsCall() {
            LocationsResponse run(HmRestService rest) {
                // Arguments go to the task in the order hospital, branch, address, info;
                // editLocation adds the id last.
                return rest.addLocation(new HmDataServiceTasks.CreateLocationTask(hospital, branch, address, info));
            }
        });
    }

    public Observable<LocationsResponse> editLocation(final String hospital, final String branch, final String address, final String info, final String id) {
        return request(new LocationsCall() {
            LocationsResponse run(HmRestService rest) {
                return rest.editLocation(new HmDataServiceTasks.EditLocationTask(hospital, branch, address, info, id));
            }
        });
    }

    public Observable<LocationsResponse> deleteLocation(final String id) {
        return request(new LocationsCall() {
            LocationsResponse run(HmRestService rest) {
                return rest.deleteLocation(new HmDataServiceTasks.DeleteLocationTask(id));
            }
        });
    }

    /**
     * md5Hex is the lowercase hex MD5 of the code; the returned doctor goes to "doctor_info".
     */
    public Observable<DoctorInfoResponse> setSecurityCode(final String md5Hex) {
        return request(new DoctorCall() {
            DoctorInfoResponse run(HmRestService rest) {
                return rest.setSecurityCode(new HmDataServiceTasks.SetSecurityCode(md5Hex));
            }
        });
    }

    public Observable<BaseResponse> checkSecurityCode(final String md5Hex) {
        return request(new Call<BaseResponse>() {
            BaseResponse run(HmRestService rest) {
                // Only status 0 emits. If the server rejects the code with any other status, the
                // subscriber gets onError with a ShowDialogError or TokenFailedError.
                return rest.checkSecurityCode(new HmDataServiceTasks.CheckSecurityCode(md5Hex));
            }
        });
    }
}

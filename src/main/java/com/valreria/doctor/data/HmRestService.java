/*
 * Declares the server API as a Retrofit interface. Each method binds one HTTP verb and path, and
 * POST methods send a task object from HmDataServiceTasks as the request body. Retrofit builds the
 * implementation at runtime and resolves each path against the endpoint of the RestAdapter that
 * creates it. Every method returns its response type directly instead of taking a callback, so
 * each call runs synchronously and blocks the calling thread until the reply is converted or an
 * error is thrown. Several paths are shared by more than one method, which then differ only in the
 * body sent or the type the reply is parsed into.
 */
package com.valreria.doctor.data;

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
import com.valreria.doctor.data.response.OrderUnreadResponse;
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

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Defines the interface used by Retrofit to get data from the server
 */
interface HmRestService {

    @POST("/user/sign_in")
    LoginByMobileResponse loginByMobile(@Body HmDataServiceTasks.LoginByMobileTask body);

    @GET("/user/sign_out")
    SignOutResponse signOut();

    /**
     * A GET on /doctor/info reads the profile. changeSpeciality, changeDescription and
     * changeServiceProvided POST to the same path and return the same type.
     */
    @GET("/doctor/info")
    DoctorInfoResponse getInfo();

    /**
     * Shares /captcha/xsend with getSmsCode. Here the reply is parsed only as a plain
     * BaseResponse.
     */
    @POST("/captcha/xsend")
    BaseResponse getVerificationCode(@Body HmDataServiceTasks.GetVerificationCodeTask body);

    /**
     * Same path as getVerificationCode, but it sends a different body class and converts the reply
     * into SmsCodeResponse.
     */
    @POST("/captcha/xsend")
    SmsCodeResponse getSmsCode(@Body HmDataServiceTasks.SmsCodeTask body);

    /**
     * Checks a code against /captcha/verify, and the outcome is read into VerifyCaptchaResponse.
     */
    @POST("/captcha/verify")
    VerifyCaptchaResponse verifyCaptcha(@Body HmDataServiceTasks.VerifyCaptcha body);

    //0.get patient group information
    @POST("/tag/bulk_info")
    PatientGroupDetailResponse getPatientGroupDetail(
            @Body HmDataServiceTasks.GetPatientGroupDetailTask body);

    @POST("/patient/bulk_info")
    PatientInfoResponse getPatientInfo(
            @Body HmDataServiceTasks.GetPatientTask body);

    /**
     * Plain GET with no body that fetches the group list served under /tag.
     */
    @GET("/tag/list")
    PatientGroupListResponse getGroupList();

    /**
     * The template list has its own type, while create, delete and update all return
     * SingleTemplateResponse, so a delete also yields a single-template payload.
     */
    @GET("/template/list")
    TemplatesResponse getTemplates();

    @POST("/template/create")
    SingleTemplateResponse createTemplate(
            @Body HmDataServiceTasks.CreateTemplateTask body);

    @POST("/template/delete")
    SingleTemplateResponse deleteTemplate(
            @Body HmDataServiceTasks.DeleteTemplateTask body);

    @POST("/template/update")
    SingleTemplateResponse updateTemplate(
            @Body HmDataServiceTasks.UpdateTemplateTask body);

    /**
     * Editing and creating a group both return AddGroupResponse, while deleting and transferring
     * return only BaseResponse.
     */
    @POST("/tag/update")
    AddGroupResponse modifyGroup(
            @Body HmDataServiceTasks.ModifyGroupTask body);

    @POST("/tag/delete")
    BaseResponse removeGroup(@Body HmDataServiceTasks.RemoveGroupTask body);

    /**
     * The reply is a plain BaseResponse with no group data in it.
     */
    @POST("/tag/transfer")
    BaseResponse movePatient(
            @Body HmDataServiceTasks.MovePatientTask body);

    @POST("/tag/create")
    AddGroupResponse addGroup(@Body HmDataServiceTasks.AddGroupTask body);

    @POST("/tag/locate")
    PatientGroupResponse getPatientGroup(
            @Body HmDataServiceTasks.GetPatientGroupTask body);

    @POST("/patient/comment")
    BaseResponse setPatientComment(@Body HmDataServiceTasks.SetPatientComment body);

    @POST("/feedback/create")
    BaseResponse feedback(@Body HmDataServiceTasks.FeedbackTask body);

    /**
     * Uses POST rather than GET, so the query for the latest release travels in the body.
     */
    @POST("/release/latest")
    ReleaseInfoResponse getReleaseInfo(@Body HmDataServiceTasks.GetReleaseInfoTask body);

    /**
     * Unread counts, history and cursor are separate order endpoints, each taking its own task
     * class as body.
     */
    @POST("/order/unread")
    OrderUnreadResponse getOrderUnread(@Body HmDataServiceTasks.GetOrderUnread body);

    @POST("/order/history")
    OrderListResponse getOrderList(@Body HmDataServiceTasks.GetOrderListTask body);

    @POST("/order/cursor")
    OrderCursorResponse getOrderCursor(@Body HmDataServiceTasks.GetOrderCursor body);

    @POST("/doctor/revenue")
    RevenueResponse getRevenueOfMonth(@Body HmDataServiceTasks.GetRevenueOfMonthTask body);

    /**
     * Only the body class tells these three /doctor/info updates apart. Each returns a
     * DoctorInfoResponse, like getInfo.
     */
    @POST("/doctor/info")
    DoctorInfoResponse changeSpeciality(@Body HmDataServiceTasks.ChangeSpecialityTask body);

    @POST("/doctor/info")
    DoctorInfoResponse changeDescription(@Body HmDataServiceTasks.ChangeDescriptionTask body);

    @POST("/doctor/info")
    DoctorInfoResponse changeServiceProvided(@Body HmDataServiceTasks.ChangeServiceProvidedTask body);

    @POST("/order/comment")
    CommentsResponse getComments(@Body HmDataServiceTasks.GetCommentTask body);

    @POST("/order/read")
    BaseResponse setOrderRead(@Body HmDataServiceTasks.SetOrderRead body);

    /**
     * A GET reads and a POST writes on the same /doctor/private path, and both return
     * BankCardInfoResponse.
     */
    @GET("/doctor/private")
    BankCardInfoResponse getDoctorBankCard();

    @POST("/doctor/private")
    BankCardInfoResponse changeDoctorBankCard(@Body HmDataServiceTasks.ChangeDoctorBankCardTask body);

    @POST("/doctor/article/list")
    ArticlesResponse getArticles(@Body HmDataServiceTasks.GetArticleTask body);

    @POST("/spinner/hospital")
    HospitalsResponse getHospitals(@Body HmDataServiceTasks.GetHospitalsTask body);

    @POST("/spinner/images")
    ImagesResponse getImages(@Body HmDataServiceTasks.GetImagesTask body);

    @POST("/order/end")
    BaseResponse endConversationWithBuddyId(@Body HmDataServiceTasks.EndConversationWithBuddyIdTask body);

    @POST("/order/id")
    OrderInfoResponse getOrderById(@Body HmDataServiceTasks.GetOrderByIdTask body);

    /**
     * Returns OrderInfoResponse, the same type as getOrderById.
     */
    @POST("/order/voip/calling")
    OrderInfoResponse phoneCall(@Body HmDataServiceTasks.PhoneCallTask body);

    @POST("/spinner/quantity")
    PeopleNumRangeInfoResponse getPeopleNumRange(@Body HmDataServiceTasks.GetPeopleNumTask body);

    @POST("/spinner/price")
    PriceRangeInfoResponse getPriceRange(@Body HmDataServiceTasks.GetPriceRangeTask body);

    /**
     * Filter, create, edit and delete on the timetable all return TimeTableInfoResponse, so every
     * schedule change gets a timetable payload back.
     */
    @POST("/doctor/timetable/filter")
    TimeTableInfoResponse getTimeTable(
            @Body HmDataServiceTasks.GetTimetableTask body);

    @POST("/doctor/timetable/create")
    TimeTableInfoResponse addSchedule(
            @Body HmDataServiceTasks.AddScheduleTask body);

    @POST("/doctor/timetable/edit")
    TimeTableInfoResponse editSchedule(
            @Body HmDataServiceTasks.EditScheduleTask body);

    @POST("/doctor/timetable/delete")
    TimeTableInfoResponse deleteSchedule(
            @Body HmDataServiceTasks.DeleteScheduleTask body);

    /**
     * The location list and its create, edit and delete calls all return LocationsResponse.
     */
    @GET("/doctor/location/list")
    LocationsResponse getLocations();

    @POST("/doctor/location/create")
    LocationsResponse addLocation(
            @Body HmDataServiceTasks.CreateLocationTask body);

    @POST("/doctor/location/edit")
    LocationsResponse editLocation(
            @Body HmDataServiceTasks.EditLocationTask body);

    @POST("/doctor/location/delete")
    LocationsResponse deleteLocation(
            @Body HmDataServiceTasks.DeleteLocationTask body);

    /**
     * Reset and update are separate endpoints with separate body classes, and both return only a
     * BaseResponse.
     */
    @POST("/user/password/reset")
    BaseResponse setPassword(@Body HmDataServiceTasks.SetPassword body);

    @POST("/user/password/update")
    BaseResponse updatePassword(@Body HmDataServiceTasks.UpdatePassword body);

    /**
     * Setting the security code returns DoctorInfoResponse, while checking it returns only a
     * BaseResponse.
     */
    @POST("/doctor/security_code/set")
    DoctorInfoResponse setSecurityCode(@Body HmDataServiceTasks.SetSecurityCode body);

    @POST("/doctor/security_code/check")
    BaseResponse checkSecurityCode(@Body HmDataServiceTasks.CheckSecurityCode body);
}

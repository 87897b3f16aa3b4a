/*
 * Small holders for request data, most of which only capture constructor arguments into private
 * fields. The two schedule classes instead take publicly assigned fields. No class validates,
 * trims or copies its input. The only changes to input are that GetOrderUnread turns nulls into
 * empty strings and GetOrderCursor turns a flag into an operator string. With no getters, values
 * can only be read by field, so field names such as patient_id or csrf_token are part of each
 * class's contract, and renaming one is not a local change.
 */
package com.valreria.doctor.data;

import com.valreria.doctor.data.response.BankCardInfoResponse;
import com.valreria.doctor.data.response.DoctorInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class HmDataServiceTasks {

    public static class SmsCodeTask {
        private String mobile;

        /**
         * The argument is kept in a field named mobile, the same name that
         * GetVerificationCodeTask, LoginByMobileTask and VerifyCaptcha use for the phone number.
         */
        public SmsCodeTask(String mobilePhoneNumber) {
            mobile = mobilePhoneNumber;
        }
    }

    public static class LoginByMobileTask {
        private String mobile;
        private String password;

        public LoginByMobileTask(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }
    }

    public static class RegisterDeviceIdTask {
        private String endpoint_token;
        private String os;

        public RegisterDeviceIdTask(String endpoint_token) {
            this.endpoint_token = endpoint_token;
            // os is the same constant for every instance, so only the endpoint token varies
            // between registrations.
            this.os = "Android";
        }
    }

    public static class ChangeSpecialityTask {
        private String speciality;

        public ChangeSpecialityTask(String speciality) {
            this.speciality = speciality;
        }
    }

    public static class ChangeDescriptionTask {
        private String description;

        public ChangeDescriptionTask(String description) {
            this.description = description;
        }
    }

    public static class ChangeServiceProvidedTask {
        private DoctorInfoResponse.ServiceProvided serviceProvided;

        public ChangeServiceProvidedTask(DoctorInfoResponse.ServiceProvided serviceProvided) {
            // Stores the caller's reference, not a copy, so edits made to that ServiceProvided
            // object after construction are what a later reader sees. The same holds for the list
            // and bank card in the next two tasks and for the id lists further down.
            this.serviceProvided = serviceProvided;
        }
    }

    public static class ChangeLocationsTask {
        private ArrayList<String> locations;

        public ChangeLocationsTask(ArrayList<String> locations) {
            this.locations = locations;
        }
    }

    public static class ChangeDoctorBankCardTask {
        private BankCardInfoResponse.BankCard bankCard;

        public ChangeDoctorBankCardTask(BankCardInfoResponse.BankCard bankCard) {
            this.bankCard = bankCard;
        }
    }

    public static class GetOrderListTask {
        private String startTime;
        private String endTime;
        private String service;
        private String sort;

        /**
         * Four positional strings of the same type, so a call that swaps startTime and endTime, or
         * service and sort, still compiles. Nothing here checks their order or format.
         */
        public GetOrderListTask(String startTime, String endTime, String service, String sort) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.service = service;
            this.sort = sort;
        }
    }

    public static class GetRevenueOfMonthTask {
        private String month;

        public GetRevenueOfMonthTask(String month) {
            this.month = month;
        }
    }

    public static class GetTimetableTask {
        private String service;

        public GetTimetableTask(String service) {
            this.service = service;
        }
    }

    public static class AddScheduleTask {
        /**
         * Public fields and no constructor: callers set only what they need, and any field left
         * unset stays null. Quantity and price are strings, so numeric formatting is left to the
         * caller.
         */
        public String service;
        public String date;
        public String weekday;
        public String interval;
        public String location;
        public String quantity;
        public String price;
        /** The add screens' weekly-repeat switch; null (the settings pages) is left out of the body. */
        public Boolean repeat;
    }
    public static class EditScheduleTask {
        /**
         * id selects the slot being changed; as in AddScheduleTask, every field is public and
         * starts null.
         */
        public String id;
        public String interval;
        public String location;
        public String quantity;
        public String price;
        /**
         * action "off" stops the slot for its day and "off-repeat" also ends its weekly repeat;
         * repeat and alert are sent by the older schedule screen only. Nulls are left out of the body.
         */
        public String action;
        public Boolean repeat;
        public Boolean alert;
    }
    public static class DeleteScheduleTask {
        /**
         * Unlike its neighbours, id is public as well as set by the constructor, so it can be
         * changed after construction.
         */
        public String id;

        public DeleteScheduleTask(String id) {
            this.id = id;
        }
    }
    public static class GetPriceRangeTask {
        private String service;

        public GetPriceRangeTask(String service) {
            this.service = service;
        }
    }

    public static class GetPeopleNumTask {
        private String service;

        public GetPeopleNumTask(String service) {
            this.service = service;
        }
    }

    public static class GetImagesTask {
        private String alias;

        public GetImagesTask(String alias) {
            this.alias = alias;
        }
    }

    public static class GetPatientTask {
        private List<String> ids;

        public GetPatientTask(List<String> ids) {
            this.ids = ids;
        }
    }

    public static class GetPatientGroupTask {
        private String patient_id;

        public GetPatientGroupTask(String id) {
            // The constructor's id is stored as patient_id, the same field name that
            // SetPatientComment and MovePatientTask use.
            this.patient_id = id;
        }
    }

    public static class GetPatientGroupDetailTask {
        private List<String> ids;

        public GetPatientGroupDetailTask(List<String> ids) {
            this.ids = ids;
        }
    }

    public static class AddGroupTask {
        private String name;

        public AddGroupTask(String name) {
            this.name = name;
        }
    }

    public static class RemoveGroupTask {
        private String id;

        public RemoveGroupTask(String id) {
            this.id = id;
        }
    }

    public static class ModifyGroupTask {
        private String id;
        private String name;

        public ModifyGroupTask(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class MovePatientTask {
        private String id;
        private String transfer_id;
        private String patient_id;

        /**
         * Three string ids taken by position, so swapping id and transfer_id at a call site
         * compiles without complaint; check argument order when editing callers.
         */
        public MovePatientTask(String id, String transfer_id, String patient_id) {
            this.id = id;
            this.transfer_id = transfer_id;
            this.patient_id = patient_id;
        }
    }


    public static class GetOrderByIdTask {
        private String id;

        public GetOrderByIdTask(String id) {
            this.id = id;
        }
    }

    public static class FeedbackTask {
        private String content;

        public FeedbackTask(String content) {
            this.content = content;
        }
    }

    public static class GetReleaseInfoTask {
        private String deviceType;

        public GetReleaseInfoTask(String deviceType) {
            this.deviceType = deviceType;
        }
    }

    public static class GetVerificationCodeTask {
        private String mobile;

        public GetVerificationCodeTask(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class EndConversationWithBuddyIdTask {
        private String id;

        public EndConversationWithBuddyIdTask(String id) {
            this.id = id;
        }
    }

    public static class CreateTemplateTask {
        private String content;

        public CreateTemplateTask(String content) {
            this.content = content;
        }
    }

    public static class UpdateTemplateTask {
        private String content;
        private String id;

        /**
         * Content comes first and id second, the opposite of the id-first order ModifyGroupTask
         * uses.
         */
        public UpdateTemplateTask(String content, String id) {
            this.content = content;
            this.id = id;
        }
    }

    public static class DeleteTemplateTask {
        private String id;

        public DeleteTemplateTask(String id) {
            this.id = id;
        }
    }

    public static class GetOrderCursor {
        private String since_order_id;
        private String operator;

        public GetOrderCursor(String since_order_id, boolean is_after_order_id) {
            this.since_order_id = since_order_id;
            // The flag becomes a comparison string: true gives "<" and false gives ">". For
            // example, new GetOrderCursor("120", true) holds since_order_id "120" and operator
            // "<". since_order_id itself is kept unchanged, null included.
            this.operator = is_after_order_id ? "<" : ">";
        }
    }

    public static class GetOrderUnread {
        private String clinic_order_id;
        private String phonecall_order_id;

        public GetOrderUnread(String clinic_order_id, String phonecall_order_id) {
            // Null ids become empty strings, so neither field is ever null; for example,
            // GetOrderUnread(null, "88") yields clinic_order_id "" and phonecall_order_id "88".
            // Non-null values pass through as given.
            this.clinic_order_id = clinic_order_id == null ? "" : clinic_order_id;
            this.phonecall_order_id = phonecall_order_id == null ? "" : phonecall_order_id;
        }
    }

    public static class SetOrderRead {
        private String id;

        public SetOrderRead(String id) {
            this.id = id;
        }
    }

    public static class SetPatientComment {
        private String patient_id;
        private String comment;

        public SetPatientComment(String patient_id, String comment) {
            this.patient_id = patient_id;
            this.comment = comment;
        }
    }

    public static class SetSecurityCode {
        private String security_code;

        public SetSecurityCode(String security_code) {
            // SetSecurityCode and CheckSecurityCode have the same single field, so only the class
            // chosen tells the two requests apart.
            this.security_code = security_code;
        }
    }

    public static class CheckSecurityCode {
        private String security_code;

        public CheckSecurityCode(String security_code) {
            this.security_code = security_code;
        }
    }

    public static class VerifyCaptcha {
        private String mobile;
        private String captcha;

        /**
         * mobile and captcha are both strings taken by position, so passing them in the wrong
         * order still compiles.
         */
        public VerifyCaptcha(String mobile, String captcha) {
            this.mobile = mobile;
            this.captcha = captcha;

        }
    }

    public static class SetPassword {
        private String password;
        private String csrf_token;

        /**
         * Both values are stored together as given; neither is checked for null or empty here.
         */
        public SetPassword(String password, String csrf_token) {
            this.password = password;
            this.csrf_token = csrf_token;

        }
    }

    public static class GetHospitalsTask {
        private String keywords;

        public GetHospitalsTask(String keywords) {
            // keywords is kept exactly as passed, with no trimming, so a blank search string stays
            // blank.
            this.keywords = keywords;

        }
    }

    /**
     * 创建诊所
     */
    public static class CreateLocationTask {
        private String hospital;
        private String branch;
        private String address;
        private String info;

        /**
         * Four positional strings in the order hospital, branch, address, info; EditLocationTask
         * repeats this order and adds id as the last argument.
         */
        public CreateLocationTask(String hospital, String branch, String address, String info) {
            this.hospital = hospital;
            this.branch = branch;
            this.address = address;
            this.info = info;
        }
    }

    /**
     * 修改诊所
     */
    public static class EditLocationTask {
        private String hospital;
        private String branch;
        private String address;
        private String info;
        private String id;

        public EditLocationTask(String hospital, String branch, String address, String info, String id) {
            this.hospital = hospital;
            this.branch = branch;
            this.address = address;
            this.info = info;
            this.id = id;
        }
    }

    /**
     * 删除诊所
     */
    public static class DeleteLocationTask {
        private String id;

        public DeleteLocationTask(String id) {
            this.id = id;
        }
    }

    /**
     * 修改密码
     */
    public static class UpdatePassword {
        private String password_old;
        private String password_new;

        /**
         * The old password comes first and the new one second. Both are strings, so a swapped call
         * compiles and stores them reversed.
         */
        public UpdatePassword(String password_old, String password_new) {
            this.password_old = password_old;
            this.password_new = password_new;

        }
    }

    public static class GetCommentTask {
        private String sinceCommentId;

        public GetCommentTask(String sinceId) {
            // sinceId is stored under sinceCommentId as given, so unlike in GetOrderUnread a null
            // stays null. GetArticleTask works the same way for articles.
            sinceCommentId = sinceId;
        }
    }

    public static class GetArticleTask {
        private String sinceArticleId;

        public GetArticleTask(String sinceId) {
            sinceArticleId = sinceId;
        }
    }

    public static class PhoneCallTask {
        private String id;

        public PhoneCallTask(String id) {
            this.id = id;
        }
    }
}

/*
 * Adapts an Easemob EMMessage to the app's ImMessage interface and derives every value on demand
 * from the wrapped SDK message. The message kind comes from the SDK type plus a msg_type extension
 * attribute on text messages, and getText, getContent and the media getters all branch on that
 * result. Structured notice content is parsed from JSON with Gson and cached in mContent. The
 * image getters probe local files in a fixed order. For received images not yet on disk they start
 * downloads, and each success is reported as onMessageUpdated through EMClient's message listener
 * manager.
 */
package com.valreria.doctor.im.easemob;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.im.ImClient;
import com.valreria.doctor.im.ImMessage;
import com.valreria.doctor.im.ImMessageStatus;
import com.valreria.doctor.im.ImMessageType;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.service.PatientManager;
import com.valreria.doctor.utils.PathUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMMsg implements ImMessage {

    /**
     * Keys of extension attributes read from the SDK message; a missing attribute is read as null.
     */
    public static final String ATTR_NICKNAME = "nickname";
    public static final String ATTR_AVATAR = "avatar";

    public static final String ATTR_ORDER_ID = "order_id";
    public static final String ATTR_MSG_TYPE = "msg_type";
    public static final String ATTR_MSG_TIME = "msg_time";
    public static final String ATTR_MSG_CONTENT = "msg_content";

    /**
     * Values of the msg_type attribute recognised by getType; notice_record maps to
     * Notice_Consult.
     */
    public static final String MSG_TYPE_CLINIC = "notice_clinic";
    public static final String MSG_TYPE_RECORD = "notice_record";
    public static final String MSG_TYPE_END = "notice_end";
    public static final String MSG_TYPE_PROBLEM = "notice_problem";



    /**
     * Wrapped SDK message; every getter reads through it, and setMessageObject can swap it.
     */
    private EMMessage message;
    /**
     * Opaque caller-owned value, stored and returned unchanged.
     */
    private Object tag;
    /**
     * Download progress, kept within 0 to 100 by setProgress.
     */
    private int progress = 0;
    /**
     * Parsed notice content cached by getContent. It stays null for kinds without structured
     * content or when parsing fails, so those cases are recomputed on each call.
     */
    private Object mContent = null;

    public EMMsg(EMMessage msg){
        message = msg;
    }
    @Override
    public String getMessageId() {
        return message.getMsgId();
    }

    /**
     * The conversation is keyed by the peer: the recipient for outgoing messages and the sender
     * for incoming ones.
     */
    @Override
    public String getConversationId() {
        return isSendMessage() ? message.getTo() : message.getFrom();
    }

    /**
     * Builds a one-line preview: body text for plain text, and localized placeholders for media
     * and most notices. Kinds not listed, such as UnKnown, yield an empty string.
     */
    @Override
    public String getText() {
        String text = "";
        switch (getType()){
            case Text:
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                text = txtBody.getMessage();
                break;
            case Image:
                text = App.getInstance().getString(R.string.picture);
                break;
            case Audio:
                text = App.getInstance().getString(R.string.voice);
                break;

            case Notice_Clinic:{
                // Here msg_content only picks the branch: when it is present the body text is
                // shown, not the attribute's value. The body cast holds because getType yields
                // notice kinds only for TXT messages.
                String content = message.getStringAttribute(ATTR_MSG_CONTENT,null);
                if(!TextUtils.isEmpty(content)) {
                    txtBody = (TextMessageBody) message.getBody();
                    text = txtBody.getMessage();
                }else{
                    text = App.getInstance().getString(R.string.appointment);
                }
                break;
            }
            case Notice_Consult:{
                // Same rule as clinic notices, with the medical record placeholder as fallback.
                String content = message.getStringAttribute(ATTR_MSG_CONTENT,null);
                if(!TextUtils.isEmpty(content)) {
                    txtBody = (TextMessageBody) message.getBody();
                    text = txtBody.getMessage();
                }else{
                    text = App.getInstance().getString(R.string.medical_record);
                }
                break;
            }
            case Notice_Conversation_End:
                text = App.getInstance().getString(R.string.conversation_over);
                break;
            case Notice_problem:
                text = App.getInstance().getString(R.string.medical_record);
                break;

        }
        return text;
    }

    /**
     * Returns a notice's structured payload. Clinic and consult notices give a map and problem
     * notices a list of strings. End notices give the raw string unless it also parses as a list.
     * Other kinds return null.
     */
    @Override
    public Object getContent() {
        // Only non-null results are cached, so a failed parse is retried on the next call.
        if(mContent != null)
            return mContent;
        switch (getType()){
            case Notice_Clinic:
            case Notice_Consult:{
                // The payload comes from msg_content, falling back to the text body when the
                // attribute is missing or empty.
                String content = message.getStringAttribute(ATTR_MSG_CONTENT,null);
                if(TextUtils.isEmpty(content)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    content = txtBody.getMessage();
                }
                // A payload such as {"time":3} becomes a one-entry map whose value is the Double
                // 3.0, since Gson reads untyped numbers as doubles. Text that is not a JSON object
                // makes Gson throw; the exception is swallowed and mContent stays null.
                try {
                    Gson gson = new Gson();
                    Map<String, Object> map = gson.fromJson(content, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    if(map != null) {
                        mContent = map;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Notice_Conversation_End:{
                String content = message.getStringAttribute(ATTR_MSG_CONTENT,null);
                if(TextUtils.isEmpty(content)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    content = txtBody.getMessage();
                }
                // The raw string is stored first, so it survives if the list parse that follows
                // fails.
                mContent = content;
            }
            // no break: continues into the list parsing below
            case Notice_problem:{
                String content = message.getStringAttribute(ATTR_MSG_CONTENT,null);
                if(TextUtils.isEmpty(content)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    content = txtBody.getMessage();
                }
                // A payload such as ["a","b"] becomes a two-element list. Non-array text makes
                // Gson throw, leaving mContent at its earlier value: null for problem notices, the
                // raw string for end notices. An empty payload parses to null and also leaves it
                // unchanged.
                try {
                    Gson gson = new Gson();
                    List<String> list = gson.fromJson(content, new TypeToken<List<String>>() {
                    }.getType());
                    if(list != null) {
                        mContent = list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }

        return mContent;
    }

    /**
     * Maps the SDK type onto ImMessageType. Only text messages consult msg_type, and a missing or
     * unrecognised value means plain Text. Location, video, file and command messages stay
     * UnKnown.
     */
    @Override
    public ImMessageType getType() {
        ImMessageType type = ImMessageType.UnKnown;
        switch (message.getType()) {
            case TXT: {
                String msgType = message.getStringAttribute(ATTR_MSG_TYPE,null);
                if(MSG_TYPE_CLINIC.equals(msgType)) {
                    type = ImMessageType.Notice_Clinic;
                }else if(MSG_TYPE_RECORD.equals(msgType)){
                    type = ImMessageType.Notice_Consult;
                } else if(MSG_TYPE_END.equals(msgType)) {
                    type = ImMessageType.Notice_Conversation_End;
                }else if(MSG_TYPE_PROBLEM.equals(msgType)) {
                    type = ImMessageType.Notice_problem;
                }
                else {
                    type = ImMessageType.Text;
                }
                break;
            }
            case IMAGE:
                type = ImMessageType.Image;
                break;
            case VOICE:
                type = ImMessageType.Audio;
                break;
            case LOCATION:
                break;
            case VIDEO:
                break;
            case FILE:
                break;
            case CMD:
                break;
        }
        return type;
    }

    /**
     * The token is the message id, so it always equals getMessageId.
     */
    @Override
    public Object getToken() {
        return message.getMsgId();
    }


    /**
     * Name lookup order: the nickname attribute, then a known patient with the sender's id, then a
     * name formatted from that id. Outgoing messages use the sender id too.
     */
    @Override
    public String getSenderName() {
        String name = message.getStringAttribute(ATTR_NICKNAME,null);
        if(TextUtils.isEmpty(name)) {
            PatientInfo info = PatientManager.getInstance().getPatient(message.getFrom());
            if(info != null) {
                name = info.name;
            }else{
                name = ImClient.formatNameFromId(message.getFrom());
            }
        }
        return name;
    }

    @Override
    public String getSenderId() {
        return message.getFrom();
    }

    /**
     * Outgoing messages use the signed-in user's avatar and incoming ones use the avatar
     * attribute. The result is null when no user is signed in or the attribute is absent.
     */
    @Override
    public String getSenderAvatar() {
        String avatar = null;
        if(isSendMessage()){
            User user = AccountManager.getInstance().getUser();
            if(user != null){
                avatar = user.avatar;
            }
        }else {
            avatar = message.getStringAttribute(ATTR_AVATAR, null);
        }
        return avatar;
    }

    @Override
    public String getOrderId() {
        return message.getStringAttribute(ATTR_ORDER_ID,null);
    }

    @Override
    public long getTime() {
        return message.getMsgTime();
    }

    @Override
    public void setTag(Object t) {
        tag = t;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setRead(boolean read) {
    }

    @Override
    public boolean isRead() {
        return false;
    }

    /**
     * Translates the SDK send status; CREATE and any unmatched value give UnKnown.
     */
    @Override
    public ImMessageStatus getSendStatus() {
        ImMessageStatus status = ImMessageStatus.UnKnown;
        switch (message.status) {
            case SUCCESS:
                status = ImMessageStatus.Success;
                break;
            case FAIL:
                status = ImMessageStatus.Fail;
                break;
            case INPROGRESS:
                status = ImMessageStatus.Progressing;
                break;
            case CREATE:
                status = ImMessageStatus.UnKnown;
                break;
        }
        return status;
    }

    @Override
    public boolean isSendMessage() {
        return message.direct == EMMessage.Direct.SEND;
    }

    @Override
    public Object getMessageObject() {
        return message;
    }

    /**
     * Replaces the wrapped message; anything other than an EMMessage throws ClassCastException.
     */
    @Override
    public void setMessageObject(Object obj) {
        message = (EMMessage) obj;
    }

    /**
     * Voice messages report the voice body's length; every other kind reports 0.
     */
    @Override
    public double getDuration() {
        double duration = 0;
        if (message.getType() == EMMessage.Type.VOICE) {
            VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
            duration = voiceBody.getLength();
        }
        return duration;
    }
    /**
     * Local path of the file body for voice and image messages, and null for other kinds.
     */
    @Override
    public String getUri() {
        String uri = null;
        if(message.getType() == EMMessage.Type.VOICE || message.getType() == EMMessage.Type.IMAGE) {
            FileMessageBody body = (FileMessageBody) message.getBody();
            uri = body.getLocalUrl();
        }
        return uri;
    }
    /**
     * Like getUri, but returns the server URL of the file body.
     */
    @Override
    public String getRemoteUri() {
        String uri = null;
        if(message.getType() == EMMessage.Type.VOICE || message.getType() == EMMessage.Type.IMAGE) {
            FileMessageBody body = (FileMessageBody) message.getBody();
            uri = body.getRemoteUrl();
        }
        return uri;
    }

    @Override
    public String getImageUri() {
        String uri = null;
        if(message.getType() == EMMessage.Type.IMAGE) {
            ImageMessageBody body = (ImageMessageBody) message.getBody();
            uri = body.getLocalUrl();
            File file = new File(uri);
            if(file.exists()){
                uri = "file://"+uri;
            }else{
                String localPath = null;
                if(PathUtils.isImageFileExist(getConversationId(),message.getMsgId(),false)){
                    localPath = PathUtils.getPicturePathByMessageId(getConversationId(),message.getMsgId(),false);
                    uri = "file://"+localPath;
                }else{
                    uri = body.getRemoteUrl();
                    localPath = getImagePath(uri);
                    file = new File(localPath);
                    if(file.exists()){
                        uri = "file://" +localPath;
                    }
                }
            }

        }
        return uri;
    }
    /**
     * Resolves the thumbnail in order: the app's cached thumbnail, then the SDK's local file, then
     * a previously downloaded file under the SDK image directory.
     */
    @Override
    public String getImageThumbnailUri() {
        String uri = null;
        if(message.getType() == EMMessage.Type.IMAGE) {
            ImageMessageBody body = (ImageMessageBody) message.getBody();
            String localPath = null;
            if(PathUtils.isImageFileExist(getConversationId(),message.getMsgId(),true)){
                localPath = PathUtils.getPicturePathByMessageId(getConversationId(),message.getMsgId(),true);
                uri = "file://" +localPath;
            }else{
                uri = body.getLocalUrl();
                File file = new File(uri);
                if(file.exists()){
                    uri = "file://"+uri;
                }else{
                    uri = body.getThumbnailUrl();
                    // An empty thumbnail URL, or the literal text null, falls back to the full
                    // remote image and its unprefixed local name. Otherwise the th-prefixed
                    // thumbnail name is checked.
                    if(TextUtils.isEmpty(uri) || "null".equals(uri)){
                        uri = body.getRemoteUrl();
                        localPath = getImagePath(uri);
                    }else{
                        localPath = getThumbnailImagePath(uri);
                    }
                    file = new File(localPath);
                    // When nothing is on disk, only received messages start downloads, and the
                    // remote URL is returned meanwhile. Listeners get onMessageUpdated once a
                    // download succeeds.
                    if(file.exists()){
                        uri = "file://" +localPath;
                    }else if(!isSendMessage()){
                        downloadFileInMessage();
                        downloadBigImage();
                    }
                }
            }

        }

        return uri;
    }

    /**
     * Fetches the file body on a background thread unless the SDK already marks it downloaded.
     * Call it only for file-bodied messages such as images and voice; a text body makes the cast
     * throw ClassCastException.
     */
    @Override
    public void downloadFileInMessage(){
        final FileMessageBody body = (FileMessageBody) message.getBody();
        if(!body.downloaded) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The callback is attached before the fetch starts, so progress and completion
                    // reach this wrapper. Errors are ignored, and progress goes through
                    // setProgress.
                    body.setDownloadCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            EMClient.getInstance().getMessageListenerManager().onMessageUpdated(EMMsg.this, EMClient.getInstance().getConversation(getConversationId()));
                        }
                        @Override
                        public void onError(int code, String message) {
                        }
                        @Override
                        public void onProgress(int progress, String status) {
                            setProgress(progress);
                        }
                    });
                    EMChatManager.getInstance().asyncFetchMessage(message);
                }
            }).start();
        }
    }

    /**
     * Downloads the full image to the path getImagePath gives, so later getImageUri and
     * getImageThumbnailUri calls find it on disk. A success triggers onMessageUpdated, and errors
     * are ignored.
     */
    private void downloadBigImage() {
        Map<String, String> maps = new HashMap<String, String>();
        ImageMessageBody body = (ImageMessageBody) message.getBody();
        String secret = body.getSecret();
        // The share secret is sent only when the body has one.
        if (!TextUtils.isEmpty(secret)) {
            maps.put("share-secret", secret);
        }
        EMChatManager.getInstance().downloadFile(body.getRemoteUrl(), getImagePath(body.getRemoteUrl()), maps,
                new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        EMClient.getInstance().getMessageListenerManager().onMessageUpdated(EMMsg.this, EMClient.getInstance().getConversation(getConversationId()));
                    }
                    @Override
                    public void onError(int code, String message) {

                    }
                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
    }

    @Override
    public void setProgress(int p) {
        // Values outside 0 to 100 are ignored: setProgress(150) or setProgress(-1) leaves the
        // previous value.
        if(p >= 0 && p <= 100){
            progress = p;
        }
    }

    @Override
    public int getProgress() {
        return progress;
    }
    /**
     * Builds the local file path for a remote image by appending the text after the last slash to
     * the SDK image directory. For example, a URL ending in /files/abc12 gives <image dir>/abc12.
     * A string without a slash is used whole, and null input throws NullPointerException.
     */
    public static String getImagePath(String remoteUrl) {
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        return PathUtil.getInstance().getImagePath() + "/" + imageName;

    }
    /**
     * Like getImagePath, but prefixes th to the file name. A thumbnail URL ending in /abc12 maps
     * to <image dir>/thabc12, so it does not collide with the full image.
     */
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
        return PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
    }
}

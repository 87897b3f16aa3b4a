package com.valreria.doctor;

import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.LocalCacheUtils;
import com.valreria.doctor.data.entity.Badge;
import com.valreria.doctor.database.DataBaseHelper;
import com.valreria.doctor.im.easemob.EMClient;
import com.valreria.doctor.im.easemob.EMConnectHandler;
import com.valreria.doctor.personal.billInfo.BillInfoActivity;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.service.PatientListManager;
import com.valreria.doctor.service.PatientManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * The application Robolectric creates for each test (it picks TestApp by name): it drops what the
 * app's process-wide singletons and static state kept from the test before, as a new process would,
 * then starts the app as usual.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Class<?>[] classes = {DataBaseHelper.class, EMClient.class, DataManager.class, LocalCacheUtils.class,
                PatientManager.class, PatientListManager.class, AccountManager.class, HmDataService.class,
                Badge.class, EMConnectHandler.class, BillInfoActivity.class};
        try {
            for (Class<?> cls : classes) {
                for (Field field : cls.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    } else if (value instanceof Collection) {
                        ((Collection<?>) value).clear();
                    } else if (field.getType() == cls && !Modifier.isFinal(field.getModifiers())) {
                        field.set(null, null);
                    }
                }
            }
            // ButterKnife ignores taps until a message it posted runs; a test may end before.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        BillInfoActivity.hasBindCard = false;
        super.onCreate();
    }
}

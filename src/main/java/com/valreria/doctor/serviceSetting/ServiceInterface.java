/*
 * Groups the callback contracts between the service-setting pages and the object hosting them.
 * Each interface ending in OfAct is what the host offers (showing a modify/delete dialog or a
 * wheel picker, registering a result handler), and each ending in OfView is what a page implements
 * to receive the outcome. The wheel variants differ in column count, one, three or four, each
 * column passing an adapter and a starting index, and the matching view callback returns one
 * chosen index per column. ActivityBack alone is public.
 */
package com.valreria.doctor.serviceSetting;

import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;

public class ServiceInterface {

    public interface ActivityBack {
        boolean onActivityBack();
    }

    interface ActivityResultInterfaceOfAct {
        void setActivityResultDealer(ActivityResultInterfaceOfView dealer);
    }

    interface ActivityResultInterfaceOfView {
        /**
         * Takes no arguments, so a handler gets no result data through this call.
         */
        void onActivityResult();
    }

    interface ModifyDeleteDialogInterfaceOfAct {
        void showModifyDeleteDialog(ModifyDeleteInterfaceOfView dealer);
    }

    interface ModifyDeleteInterfaceOfView {
        void onModifyClicked();
        void onDeleteClicked();
    }

    interface WheelInterfaceOfAct {
        void showWheel(ArrayWheelAdapter<String> adapter, int wheelChosen, WheelInterfaceOfView dealer);
        void showBigWheel(ArrayWheelAdapter<String> adapterFirst, int firstChosen,ArrayWheelAdapter<String> adapterSecond, int secondChosen,ArrayWheelAdapter<String> adapterThird, int thirdChosen,BigWheelInterfaceOfView dealer);
        void showPhoneTimeWheel(ArrayWheelAdapter<String> adapterFirst, int firstChosen,ArrayWheelAdapter<String> adapterSecond, int secondChosen,ArrayWheelAdapter<String> adapterThird, int thirdChosen,PhoneTimeWheelInterfaceOfView dealer);
        void showPhonePriceWheel(ArrayWheelAdapter<String> adapterFirst, int firstChosen,ArrayWheelAdapter<String> adapterSecond, int secondChosen,ArrayWheelAdapter<String> adapterThird, int thirdChosen,ArrayWheelAdapter<String> adapterFourth, int fourthChosen,PhonePriceWheelInterfaceOfView dealer);
    }

    interface WheelInterfaceOfView {
        /**
         * Receives an index into the adapter's items; TypeConsultSettingPage uses it directly on
         * its own label array.
         */
        void onWheelFinish(int wheelChoosen);
    }

    interface BigWheelInterfaceOfView {
        void onWheelFinish(int firstChoosen,int secondChoosen,int thirdChoosen);
    }

    interface PhoneTimeWheelInterfaceOfView {
        void onWheelFinish(int firstChoosen,int secondChoosen,int thirdChoosen);
    }

    interface PhonePriceWheelInterfaceOfView {
        void onWheelFinish(int firstChoosen,int secondChoosen,int thirdChoosen,int fourthChoosen);
    }
}

/*
 * Shows a cancelable settings dialog in which three checkboxes mirror flags held on the
 * SessionState singleton, and a switch and a radio pair mirror values stored through AppPrefs.
 * show inflates the layout and pre-sets every control from the current values. Only after that
 * does it attach the listeners, so restoring the state never writes anything back. A checkbox
 * change is written straight onto the singleton, while a switch or radio change is saved through
 * AppPrefs. None of the handlers use the button argument they receive.
 */
package app.dialog;

import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import app.strings.StringDecoder;
import data.workout.SessionState;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

public class OptionsDialog {

    /**
     * Target of the first checkbox's listener; it sets the flag on the singleton and stores
     * nothing through AppPrefs.
     */
    private static void onOptionOne(CompoundButton buttonView ,boolean isChecked){
        SessionState.getInstance().optionOneEnabled = isChecked;
    };
    private static void onOptionTwo(CompoundButton buttonView ,boolean isChecked){
        SessionState.getInstance().optionTwoEnabled = isChecked;
    };
    private static void onOptionThree(CompoundButton buttonView ,boolean isChecked){
        SessionState.getInstance().optionThreeEnabled = isChecked;
    };
    private static void onSwitch(Activity activity,CompoundButton buttonView,boolean isChecked){
        AppPrefs.saveBoolean(activity, StringDecoder.decode("VmImdC5zB18XZVJ1Zw==", "HCaTrM7s"), isChecked);
    };
    /**
     * Only the checked transition writes. Unchecking the other button of the pair fires this with
     * false and is ignored, so moving the choice from one to zero makes a single write of 0.
     */
    private static void onRadioZero(Activity activity,CompoundButton buttonView,boolean isChecked){
        if(isChecked){
            AppPrefs.saveInt(activity,StringDecoder.decode("N2IXdCNzTF8CZQd1AV8jeRxl", "6pVHF8xj"),  0);
        }
    };
    private static void onRadioOne(Activity activity,CompoundButton buttonView,boolean isChecked){
        if(isChecked){
            AppPrefs.saveInt(activity,StringDecoder.decode("VmImdC5zB18XZVJ1KV9AeSdl", "E5kOLSfo"), 1);
        }
    };
    public static void show(Activity activity){

        AlertDialog dialog = new BaseDialog.RestoreFailedDialog(activity)
                .create();

        View dialogClicksView = LayoutInflater.from(activity).inflate(R.layout.tr_vrif, null);



        RadioButton radioButton_0 = dialogClicksView.findViewById(R.id.yf_ymtq);
        RadioButton radioButton_1 = dialogClicksView.findViewById(R.id.ix_wydpxc);
        SwitchCompat switchCompat = dialogClicksView.findViewById(R.id.zp_uieqjs);

        // The switch is shown off when no boolean has been stored yet.
        boolean sw = AppPrefs.getBooleanPref(activity, StringDecoder.decode("KWILdAFzBV8CZQd1Zw==", "RVHTdq47"), false);
        // The default of -1 leaves both radio buttons unchecked when nothing has been saved, and
        // so does any stored value other than 0 or 1.
        int value = AppPrefs.getIntPref(activity, StringDecoder.decode("C2IpdCpzQ18CZQd1AV8jeRxl", "ozjvO7pd"), -1);
        switchCompat.setChecked(sw);
        if(value==0){
            radioButton_0.setChecked(true);
        }else if(value==1){
            radioButton_1.setChecked(true);
        }


        CheckBox checkBox_1 = dialogClicksView.findViewById(R.id.plzqu);
        CheckBox checkBox_2 = dialogClicksView.findViewById(R.id.lsz);
        CheckBox checkBox_3 = dialogClicksView.findViewById(R.id.ktrmo);
        checkBox_1.setChecked(SessionState.getInstance().optionOneEnabled);
        checkBox_2.setChecked(SessionState.getInstance().optionTwoEnabled);
        checkBox_3.setChecked(SessionState.getInstance().optionThreeEnabled);


        // These listeners are attached after the setChecked calls above, so restoring saved state
        // cannot trigger writes.
        checkBox_1.setOnCheckedChangeListener((buttonView, isChecked) -> onOptionOne(buttonView ,isChecked));
        checkBox_2.setOnCheckedChangeListener((buttonView, isChecked) ->  onOptionTwo(buttonView ,isChecked));
        checkBox_3.setOnCheckedChangeListener((buttonView, isChecked) ->  onOptionThree(buttonView ,isChecked));
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitch(activity,buttonView,isChecked));
        radioButton_0.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioZero(activity,buttonView,isChecked));
        radioButton_1.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioOne(activity,buttonView,isChecked));





        dialog.setCancelable(true);

        dialog.setView(dialogClicksView);

        dialog.show();
    }
}

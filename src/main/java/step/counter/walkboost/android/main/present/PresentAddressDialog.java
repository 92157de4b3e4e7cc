/*
 * Collects a gift recipient's name, address and phone number in a dialog, checks them in order,
 * and saves them to PresentGiftRepository. initView wires three things: the back button, a
 * country-code spinner whose selection is kept in countryCode and codePosition, and a confirm
 * button that reads those fields when it is clicked. The prefill step runs last, so its spinner
 * selection goes through the same listener. Each user step is reported to StatisticsReporter,
 * tagged with entrance.
 */
package step.counter.walkboost.android.main.present;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ads2.BoostAdManager;

import analytics.StatisticsReporter;

import app.lifecycle.HomeNavigator;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;

public class PresentAddressDialog extends BoostBaseDialog {

    /**
     * Country code string taken from the countryCodes array at the selected spinner position; it
     * is passed to isPhoneValid, so entries must parse as an int.
     */
    private String countryCode = "";
    /**
     * Spinner index, not the code itself; this is what the repository stores, and setSelection
     * restores it on prefill.
     */
    private int codePosition = 0;
    private Activity activity;
    private int entrance;

    public PresentAddressDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Every analytics event here carries entrance, and it picks the flow. Entrance 3 prefills the
     * saved values and does not open the task page on confirm.
     */
    public PresentAddressDialog(Activity activity, int entrance) {
        super(activity);
        this.activity = activity;
        this.entrance = entrance;
    }

    @Override
    public int getLayoutResources() {
        return R.layout.boost_rookiegift_address_dialog;
    }

    /**
     * Builds a libphonenumber PhoneNumber from the two strings and asks PhoneNumberUtil whether it
     * is valid. Any parse failure returns false, such as text with spaces or dashes, or a number
     * too long for a long. Long.parseLong drops leading zeros, so "0123" is checked as 123.
     */
    public static boolean isPhoneValid(String ccStr, String numStr) {
        try {
            int cc = Integer.parseInt(ccStr);
            long num = Long.parseLong(numStr);
            PhoneNumber phoneNumber = new PhoneNumber();
            phoneNumber.setCountryCode(cc);
            phoneNumber.setNationalNumber(num);
            return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public void initView() {
        StatisticsReporter statisticsReporter = StatisticsReporter.INSTANCE;
        statisticsReporter.reportEntrance("address_fill_show", "" + entrance);
        findViewById(R.id.boost_gift_address_back).setOnClickListener((v) -> {
            statisticsReporter.reportEntrance("address_fill_return", "" + entrance);
            this.dismiss();
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.countryCodes, R.layout.boost_gift_spinner_item);
        adapter.setDropDownViewResource(R.layout.boost_gift_spinner_dropdown_item);
        Spinner spinner = findViewById(R.id.boost_gift_spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Rereads the array resource on each selection; the adapter was built from the
                // same array, so position points at the same entry.
                countryCode = activity.getResources().getStringArray(R.array.countryCodes)[position];
                codePosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Checks run in this order: name, address, phone present, phone valid. The first failure
        // shows a toast and returns, leaving the dialog open with what was typed.
        findViewById(R.id.boost_gift_address_btn).setOnClickListener(view -> {
            EditText nameText = findViewById(R.id.boost_gift_address_name);
            String name = nameText.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(activity, R.string.rookie_address_error_name, Toast.LENGTH_LONG).show();
                return;
            }

            EditText addressText = findViewById(R.id.boost_gift_address_address);
            String address = addressText.getText().toString().trim();
            if (address.isEmpty()) {
                Toast.makeText(activity, R.string.rookie_address_error_address, Toast.LENGTH_LONG).show();
                return;
            }

            EditText phoneText = findViewById(R.id.boost_gift_phone_num);
            String phoneNum = phoneText.getText().toString().trim();
            if (phoneNum.isEmpty()) {
                Toast.makeText(activity, R.string.rookie_address_error_num, Toast.LENGTH_LONG).show();
                return;
            }

            // Uses the most recent spinner selection, since countryCode is set only by the spinner
            // listener.
            if (!isPhoneValid(countryCode, phoneNum)) {
                Toast.makeText(activity, R.string.rookie_address_error_num, Toast.LENGTH_LONG).show();
                return;
            }

            // All four values are saved only after every check passes, so this dialog never writes
            // a partial entry.
            PresentGiftRepository.INSTANCE.setReceiverName(name);
            PresentGiftRepository.INSTANCE.setReceiverPhone(phoneNum);
            PresentGiftRepository.INSTANCE.setReceiverAddress(address);
            PresentGiftRepository.INSTANCE.setReceiverCode(codePosition);
            if (entrance != 3) {
                HomeNavigator.INSTANCE.openPresentTask(activity, 1002);
            }
            dismiss();

            // Reported after dismiss, still with the entrance given at construction.
            statisticsReporter.reportEntrance("address_fill_confirm_click", "" + entrance);
            BoostAdManager.INSTANCE.setAdShowing(true);
        });

        // Prefill the saved address
        if (entrance == 3) {
            ((EditText) findViewById(R.id.boost_gift_address_name)).setText(PresentGiftRepository.INSTANCE.getReceiverName(), TextView.BufferType.EDITABLE);
            ((EditText) findViewById(R.id.boost_gift_address_address)).setText(PresentGiftRepository.INSTANCE.getReceiverAddress(), TextView.BufferType.EDITABLE);
            ((EditText) findViewById(R.id.boost_gift_phone_num)).setText(PresentGiftRepository.INSTANCE.getReceiverPhone(), TextView.BufferType.EDITABLE);
            // Selecting the saved index lets the spinner listener set countryCode and
            // codePosition, so a confirm without touching the spinner is checked against the
            // stored code.
            spinner.setSelection(PresentGiftRepository.INSTANCE.getReceiverCode());
        }
    }
}

/*
 * Dialog fragment that shows up to three phone numbers and opens the dialer with whichever one is
 * tapped. The numbers are stored in its own list, which is saved to and restored from the instance
 * state under "phoneNumbers". Each of the three rows is hidden when its slot is missing or empty,
 * and tapping a number or cancel dismisses the dialog.
 */
package com.evtemex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;

public class CallPhoneDialogFragment extends DialogFragment implements View.OnClickListener {

    private ArrayList<String> phoneNumbers = new ArrayList<String>();

    /**
     * Replaces the stored list with the given entries; null leaves it empty.
     */
    public void setPhoneNumbers(ArrayList<String> phoneNumbers) {
        this.phoneNumbers.clear();
        if (phoneNumbers != null) {
            this.phoneNumbers.addAll(phoneNumbers);
        }
    }

    /**
     * Unlike setPhoneNumbers, a null or empty number is ignored and the previous list is kept.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumbers.clear();
            phoneNumbers.add(phoneNumber);
        }
    }

    public void show(FragmentManager manager) {
        // Adds itself under the tag callPhone only when it is not already added.
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost that the transaction may not survive a restore.
        if (!isAdded()) {
            FragmentTransaction ts = manager.beginTransaction();
            ts.add(this, "callPhone");
            ts.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, restores the list written by onSaveInstanceState; a missing key gives
        // null, which leaves the list empty.
        if (savedInstanceState != null) {
            setPhoneNumbers(savedInstanceState.getStringArrayList("phoneNumbers"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("phoneNumbers", phoneNumbers);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(com.evtemex.R.layout.fragment_call_phone_dialog,
            null);
        // The window title is removed, and a ColorDrawable of colour 0 (fully transparent)
        // replaces the default dialog background behind the inflated layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tv1 = (TextView)view.findViewById(R.id.t_phone_number_1);
        TextView tv2 = (TextView)view.findViewById(R.id.t_phone_number_2);
        TextView tv3 = (TextView)view.findViewById(R.id.t_phone_number_3);
        TextView cancelButton = (TextView)view.findViewById(R.id.t_cancel_button);

        // Example: with two numbers, rows one and two show them and row three is GONE, so only
        // visible rows can be tapped and index the list within its size.
        if (phoneNumbers.size() > 0 && !TextUtils.isEmpty(phoneNumbers.get(0))) {
            tv1.setVisibility(View.VISIBLE);
            tv1.setText(phoneNumbers.get(0));
        } else {
            tv1.setVisibility(View.GONE);
        }

        if (phoneNumbers.size() > 1 && !TextUtils.isEmpty(phoneNumbers.get(1))) {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(phoneNumbers.get(1));
        } else {
            tv2.setVisibility(View.GONE);
        }

        if (phoneNumbers.size() > 2 && !TextUtils.isEmpty(phoneNumbers.get(2))) {
            tv3.setVisibility(View.VISIBLE);
            tv3.setText(phoneNumbers.get(2));
        } else {
            tv3.setVisibility(View.GONE);
        }

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t_phone_number_1) {
            makePhoneNumber(phoneNumbers.get(0));
            dismiss();
        } else if (v.getId() == R.id.t_phone_number_2) {
            makePhoneNumber(phoneNumbers.get(1));
            dismiss();
        } else if (v.getId() == R.id.t_phone_number_3) {
            makePhoneNumber(phoneNumbers.get(2));
            dismiss();
        } else if (v.getId() == R.id.t_cancel_button) {
            dismiss();
        }
    }

    private void makePhoneNumber(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }
}

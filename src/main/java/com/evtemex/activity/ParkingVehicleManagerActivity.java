/*
 * Keeps the screen's plate list in step with the presenter. onCreate wires the top bar, the list
 * and the add button, creates the presenter and asks it for the bound cars, and the presenter
 * answers through the callbacks below. Each bind or unbind goes through manageCar with a source
 * flag. Each success reloads the whole list, so the shown plates come only from the latest
 * getBindedCarsSuccess. The result intent is one object, set up front and filled in place after
 * each successful bind.
 */
package com.evtemex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.business.datamanager.ParkingGetBindedCarsService;
import com.evtemex.presenter.ParkingVehicleManagerPresenter;
import com.evtemex.presenter.ParkingVehicleManagerPresenterImpl;
import com.evtemex.presenter.ParkingVehicleManagerView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆管理: lists the user's bound plates, binds a typed plate and unbinds a tapped one. The result
 * is always RESULT_OK; after a bind it carries the plate as "NEW_BINDED_CAR_NO".
 */
public class ParkingVehicleManagerActivity extends ScrollActivity implements
        ParkingVehicleManagerView.BindedCarsInteface, ParkingVehicleManagerView.ManageCarInterface {

    /** Extra the callers pass; the plates are the user's, in every mall. */
    public static final String MALL_ID = "mallId";
    public static final String NEW_BINDED_CAR_NO = "NEW_BINDED_CAR_NO";
    /**
     * Source flags are passed to manageCar and handed back in manageCarSuccess and
     * manageCarFailed, so a callback can tell a bind from an unbind.
     */
    private static final byte SOURCE_ADD = 0;
    private static final byte SOURCE_UNBIND = 1;

    private ParkingVehicleManagerPresenter presenter;
    private ArrayAdapter<String> carAdapter;
    private EditText carNoInput;
    private final Intent resultIntent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_vehicle_manager);
        // This is set before anything else, so leaving by the back arrow or system back still
        // returns RESULT_OK, with no plate extra if nothing was bound.
        setResult(RESULT_OK, resultIntent);

        TopBar topBar = (TopBar) findViewById(R.id.vehicle_manager_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("车辆管理");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        carAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView carList = (ListView) findViewById(R.id.binded_car_list);
        carList.setAdapter(carAdapter);
        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The plate string is read now and captured by the dialog, so the unbind targets
                // the tapped plate even if the list reloads before the user confirms.
                final String carNo = carAdapter.getItem(position);
                new AlertDialog.Builder(ParkingVehicleManagerActivity.this)
                        .setMessage("解绑车牌 " + carNo + "？")
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.manageCar(carNo, SOURCE_UNBIND);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });

        carNoInput = (EditText) findViewById(R.id.car_no_input);
        findViewById(R.id.add_car_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are trimmed and letters uppercased before sending, so " ab12 " is bound
                // as "AB12"; blank input sends nothing.
                String carNo = carNoInput.getText().toString().trim().toUpperCase();
                if (!TextUtils.isEmpty(carNo)) {
                    presenter.manageCar(carNo, SOURCE_ADD);
                }
            }
        });

        // The presenter is kept only through setPresenter, and the call on the next line needs
        // that field to be set by the time this construction returns.
        new ParkingVehicleManagerPresenterImpl(this, this);
        presenter.getBindedCars();
    }

    @Override
    public void setPresenter(ParkingVehicleManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ParkingVehicleManagerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void getBindedCarsSuccess(List<ParkingGetBindedCarsService.BindedCarInfo> bindedCarInfos) {
        carAdapter.clear();
        for (ParkingGetBindedCarsService.BindedCarInfo info : bindedCarInfos) {
            carAdapter.add(info.carNo);
        }
    }

    @Override
    public void getBindedCarsFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void manageCarSuccess(String carNo, byte source) {
        // Only a bind clears the input and records the plate, and after two binds the extra holds
        // the later plate. An unbind leaves the result as it was.
        if (source == SOURCE_ADD) {
            carNoInput.setText("");
            resultIntent.putExtra(NEW_BINDED_CAR_NO, carNo);
            setResult(RESULT_OK, resultIntent);
        }
        presenter.getBindedCars();
    }

    @Override
    public void manageCarFailed(String msg, byte source, String carNo) {
        // Only the message is shown; the typed plate stays in the input so the user can try again.
        ViewUtil.showToast(msg);
    }
}

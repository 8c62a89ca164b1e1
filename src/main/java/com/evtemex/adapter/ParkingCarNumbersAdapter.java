/*
 * Lists the user's bound cars as rows, each with a plate number and an unbind button, and runs the
 * unbind flow from that button. A click stores the row index and the button, cancels any open
 * NoticeDialog and shows a new confirmation dialog. On choice 1 the dialog asks the presenter from
 * the hosting context to manage that car with type 1, then logs a CarUnbind event with mallId and
 * carId. Rows whose status is 2 are hidden, and the button is enabled only for status 0. The host
 * context must implement ParkingVehicleManagerView.BindedCarsInteface.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datamanager.ParkingGetBindedCarsService.BindedCarInfo;
import com.evtemex.presenter.ParkingVehicleManagerPresenter;
import com.evtemex.presenter.ParkingVehicleManagerView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class ParkingCarNumbersAdapter extends BaseAdapter{

    private Context context;
    private List<BindedCarInfo> data;
    /**
     * Last unbind button clicked, returned by getCurrentClickedBtn; it is null until the first
     * click.
     */
    private Button    currentClickedBtn;
    /**
     * Index into data of the last clicked row, read back when the dialog confirms. It comes from
     * the button's tag, not from the position captured by getView.
     */
    private int currentClickedItem;
    /**
     * Only one confirmation dialog is kept: each click cancels the previous dialog before building
     * a new one.
     */
    private NoticeDialog dialog;
    /**
     * Button text colors for the enabled and disabled states, resolved once in the constructor.
     */
    private int enableColor, disableColor;
    /**
     * Used only as a text property on the unbind analytics event; it stays 0 until setMallId is
     * called.
     */
    private long mallId;

    public ParkingCarNumbersAdapter(Context context,List<BindedCarInfo> data) {
        this.context = context;
        this.data = data;
        initTextColor();
    }

    private void initTextColor() {
        enableColor = context.getResources().getColor(R.color.parking_common_highlight_blue);
        disableColor = context.getResources().getColor(R.color.parking_vehicle_manage_unbinding);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem returns null for any position outside 0 to
        // size-1.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null || position < 0 || position >= getCount() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parking_activity_car_info_list_item,parent,false);
            holder = new ViewHolder();
            holder.carNumberTv = (TextView) convertView.findViewById(R.id.car_number_tv);
            holder.operationBtn = (Button) convertView.findViewById(R.id.operation_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored on the button itself because a recycled view moves between rows,
        // and the click handler reads it back from this tag.
        holder.operationBtn.setTag(position);
        BindedCarInfo bindedCarInfo = (BindedCarInfo) getItem(position);
        // carNo is shown upper-cased only when it is non-empty; for example "ab123" displays as
        // "AB123".
        if(!TextUtils.isEmpty(bindedCarInfo.carNo)) {
            holder.carNumberTv.setText(bindedCarInfo.carNo.toUpperCase());
        }

        holder.operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClickedItem = (Integer) v.getTag();
                currentClickedBtn = (Button) v;

                if(dialog != null) {
                    dialog.cancel();
                }

                // The listener runs later, when a dialog button is chosen, so it reads
                // currentClickedItem and data as they are at that moment.
                dialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View view,int witch) {
                        switch (witch){
                            case 1:
                                // The context given to the constructor must implement
                                // BindedCarsInteface, or this cast throws ClassCastException.
                                ParkingVehicleManagerPresenter presenter = ((ParkingVehicleManagerView.BindedCarsInteface)context).getPresenter();
                                // The plate text carNo is what is passed to the presenter and
                                // logged as carId.
                                String carId = data.get(currentClickedItem).carNo;
                                presenter.manageCar(carId, (byte) 1);  //type =1 代表解除绑定
                                Properties properties = new Properties();
                                // mallId is turned into text by concatenation; mallId 42 gives
                                // "42".
                                properties.put("mallId",mallId+"");
                                properties.put("carId",carId);
                                TBSUtil.ctrlClickedWithLocation(context,"CarUnbind",properties);
                                break;
                            default:
                                break;
                        }

                    }
                });
                dialog.getNoticeText().setGravity(Gravity.CENTER_HORIZONTAL);
                dialog.setNoticeTitle("");
                dialog.setNoticeText("确定解绑该车牌?");
                dialog.addNoticeButton("取消");
                dialog.addNoticeButton("确认");
                dialog.show();
            }
        });

        byte status = bindedCarInfo.status;
        // Status 2 rows stay in the data and still count in getCount, but they are hidden with
        // GONE.
        if(status == 2)
            convertView.setVisibility(View.GONE);
        else {
            convertView.setVisibility(View.VISIBLE);
            // status 0: unbinding allowed; any other visible status: button disabled
            if(status == 0) {
                holder.operationBtn.setText(context.getString(R.string.parking_vehicle_manager_to_unbind_btn));
                holder.operationBtn.setTextColor(enableColor);
                holder.operationBtn.setEnabled(true);
            }else {
                holder.operationBtn.setText(context.getString(R.string.parking_vehicle_manager_unbinding_btn));
                holder.operationBtn.setTextColor(disableColor);
                holder.operationBtn.setEnabled(false);
            }
        }
        return convertView;
    }

    public static class ViewHolder{

        public TextView carNumberTv;
        public Button operationBtn;
    }

    public Button getCurrentClickedBtn() {
        return currentClickedBtn;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }
}

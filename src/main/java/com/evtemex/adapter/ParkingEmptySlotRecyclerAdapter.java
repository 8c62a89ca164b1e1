/*
 * Renders each NoticeVO as a text cell showing topNotice, with the part that matches topStrong
 * colored parking_green. The span bounds come from ParkingUtils.findMatchRange, whose first two
 * values are used as start and end offsets into topNotice. A null list gives zero items.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datamanager.ParkingGetParkingChargeDetailService;
import com.evtemex.utils.ParkingUtils;
import com.evtemex.utils.UIUtils;

import java.util.List;

public class ParkingEmptySlotRecyclerAdapter extends RecyclerView.Adapter<ParkingEmptySlotRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<ParkingGetParkingChargeDetailService.NoticeVO> emptySlots;


    public ParkingEmptySlotRecyclerAdapter(Context context, List<ParkingGetParkingChargeDetailService.NoticeVO> emptySlots) {
        this.context = context;
        this.emptySlots = emptySlots;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item is at least one third of UIUtils.getScreenWidth(context) wide; 1080 gives 360.
        int minWidth = (int) (UIUtils.getScreenWidth(context) / 3f);
        View itemView  = LayoutInflater.from(context).inflate(R.layout.activity_parking_empty_slot_item,parent,false);
        itemView.setMinimumWidth(minWidth);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No text is set when topNotice is empty; when topStrong is empty, the notice is shown
        // without color.
        ParkingGetParkingChargeDetailService.NoticeVO noticeVO = emptySlots.get(position);
        String topNotice = noticeVO.topNotice;
        if(!TextUtils.isEmpty(topNotice)) {
            String topStrong = noticeVO.topStrong;
            if(!TextUtils.isEmpty(topStrong)) {
                SpannableString topStyleText = new SpannableString(topNotice);
                // range[0] and range[1] become the span's start and end. SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps the color from spreading to text inserted at either edge.
                int[] range = ParkingUtils.findMatchRange(topNotice,topStrong);
                topStyleText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.parking_green)),range[0],range[1],Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.emptySlot.setText(topStyleText);
            }else {
                holder.emptySlot.setText(topNotice);
            }
        }
    }

    @Override
    public int getItemCount() {
        return emptySlots == null ? 0 : emptySlots.size();
    }

    /**
     * Holds the single text view, looked up once for each created item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView emptySlot;

        public ViewHolder(View itemView) {
            super(itemView);
            emptySlot = (TextView) itemView.findViewById(R.id.empty_slot_tv);
        }


    }


}

package com.evtemex.util;

import android.view.View;
import android.widget.TextView;

import com.evtemex.business.datamanager.AnniGetItemCountInCartService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.eventbus.UpdateItemCountInCartEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Keeps the number of items in the shopping cart, as the server, the cart page and the item pages
 * report it (the last two through UpdateItemCountInCartEvent), and tells the registered screens
 * so they can show it.
 */
public class CartItemCountManager {

    public interface UpdateItemCountInCartListener {
        void updateItemCountInCart(int count);
    }

    private static CartItemCountManager instance;

    private final List<UpdateItemCountInCartListener> listeners = new ArrayList<UpdateItemCountInCartListener>();
    private int itemCount;

    private CartItemCountManager() {
        EventBus.getDefault().register(this);
    }

    public static synchronized CartItemCountManager getInstance() {
        if (instance == null) {
            instance = new CartItemCountManager();
        }
        return instance;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Adds the listener, tells it the current count at once and asks the server for a fresh one.
     */
    public void registerListener(UpdateItemCountInCartListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.updateItemCountInCart(itemCount);
            AnniGetItemCountInCartService.getItemCountInCart(new CallBack(null) {
                @Override
                public void onResult(ResponseParameter data) {
                    if (data == null || data.getMtopBaseReturn() == null) {
                        return;
                    }
                    AnniGetItemCountInCartService.GetItemCountInCartResponse response =
                            (AnniGetItemCountInCartService.GetItemCountInCartResponse) data.getMtopBaseReturn().getData();
                    if (response != null && response.model != null) {
                        setItemCount(response.model.itemCount);
                    }
                }

                @Override
                public void onTimeout(ResponseParameter data) {
                }
            });
        }
    }

    public void unregisterListener(UpdateItemCountInCartListener listener) {
        listeners.remove(listener);
    }

    public void onEventMainThread(UpdateItemCountInCartEvent event) {
        setItemCount(event.getItemCount());
    }

    private void setItemCount(int count) {
        itemCount = count;
        for (UpdateItemCountInCartListener listener : new ArrayList<UpdateItemCountInCartListener>(listeners)) {
            listener.updateItemCountInCart(itemCount);
        }
    }

    /**
     * Shows a positive count on the badge ("99+" above 99) and hides the badge otherwise.
     */
    public static void updateBadgeView(TextView badge, int count) {
        if (badge == null) {
            return;
        }
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}

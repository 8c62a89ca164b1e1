package com.evtemex.util;

import android.view.View;
import android.widget.TextView;

import com.evtemex.eventbus.UpdateItemCountInCartEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Keeps the number of items in the shopping cart, as the cart page and the item pages report it
 * through UpdateItemCountInCartEvent, and tells the registered screens so they can show it.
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
     * Adds the listener and tells it the current count at once.
     */
    public void registerListener(UpdateItemCountInCartListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.updateItemCountInCart(itemCount);
        }
    }

    public void unregisterListener(UpdateItemCountInCartListener listener) {
        listeners.remove(listener);
    }

    public void onEventMainThread(UpdateItemCountInCartEvent event) {
        itemCount = event.getItemCount();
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

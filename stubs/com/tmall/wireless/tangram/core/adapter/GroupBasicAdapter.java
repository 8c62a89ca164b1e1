/*
 * Flattens the cells of all cards, in card order, into one list that refreshWithoutNotify rebuilds
 * and refresh then announces with a full data-set change. Each view is built by reflection from
 * the class registered for its type; when that fails it comes from the FusionCard.ViewFactory
 * service, or else is a bare View. Binding first calls keyed @CellRender methods with the cell's
 * extras value converted to the parameter type, skipping values that can't be converted. It then
 * calls unkeyed ones that accept the cell, and sets a SimpleClickSupport click only for cells with
 * a non-empty URL.
 */
package com.tmall.wireless.tangram.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.Range;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;
import com.tmall.wireless.tangram.structure.card.FusionCard;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tangram's adapter (Tangram is a renderer whose calls here don't match any served
 * version): shows the cells of all cards one after another. A cell's view is the class registered
 * for its type, made with its (Context) constructor, or else the fusion view factory's view; its
 * @CellRender methods get the cell's values, and a tap on a cell with a URL goes to the click
 * support.
 */
public class GroupBasicAdapter extends RecyclerView.Adapter<GroupBasicAdapter.CellViewHolder> {
    private static final String TAG = "Tangram";

    private final Context context;
    private final SparseArray<Class<? extends View>> viewTypes;
    private final Map<Class<?>, Object> services;
    private final List<Card> cards = new ArrayList<>();
    private final List<BaseCell> cells = new ArrayList<>();

    public GroupBasicAdapter(Context context, SparseArray<Class<? extends View>> viewTypes, Map<Class<?>, Object> services) {
        this.context = context;
        this.viewTypes = viewTypes;
        this.services = services;
    }

    public void setData(List<Card> newCards) {
        cards.clear();
        cards.addAll(newCards);
        for (Card card : cards) {
            card.setAdapter(this);
        }
        refresh();
    }

    public List<Card> getCards() {
        return cards;
    }

    /**
     * Takes the cards' present cells without telling the list.
     */
    public void refreshWithoutNotify() {
        cells.clear();
        for (Card card : cards) {
            cells.addAll(card.getCells());
        }
    }

    public void refresh() {
        refreshWithoutNotify();
        notifyDataSetChanged();
    }

    /**
     * The positions of card's cells, from its first to one past its last.
     */
    public Range<Integer> getCardRange(Card card) {
        int start = 0;
        for (Card each : cards) {
            if (each == card) {
                return Range.create(start, start + card.getCells().size());
            }
            start += each.getCells().size();
        }
        return Range.create(start, start);
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cells.get(position).type;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        Class<? extends View> viewClass = viewTypes.get(viewType);
        if (viewClass != null) {
            try {
                view = viewClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "cannot make a view of " + viewClass, e);
            }
        }
        if (view == null) {
            FusionCard.ViewFactory factory = (FusionCard.ViewFactory) services.get(FusionCard.ViewFactory.class);
            if (factory != null) {
                view = factory.create();
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, factory.getDefaultHeight()));
            } else {
                view = new View(context);
            }
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        final BaseCell cell = cells.get(position);
        final View view = holder.itemView;
        List<Method> cellMethods = new ArrayList<>();
        for (Method method : view.getClass().getMethods()) {
            CellRender render = method.getAnnotation(CellRender.class);
            if (render == null || method.getParameterTypes().length != 1) {
                continue;
            }
            if (render.key().length() == 0) {
                cellMethods.add(method);
            } else if (cell.extras != null && cell.extras.has(render.key())) {
                invoke(view, method, convert(cell.extras.opt(render.key()), method.getParameterTypes()[0]));
            }
        }
        for (Method method : cellMethods) {
            if (method.getParameterTypes()[0].isInstance(cell)) {
                invoke(view, method, cell);
            }
        }
        final SimpleClickSupport clickSupport = (SimpleClickSupport) services.get(SimpleClickSupport.class);
        if (clickSupport != null && cell.h != null && cell.h.length() > 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSupport.a(v, cell, 0);
                }
            });
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    private static void invoke(View view, Method method, Object value) {
        if (value == null) {
            return;
        }
        try {
            method.invoke(view, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.w(TAG, "cannot bind " + method, e);
        } catch (InvocationTargetException e) {
            Log.w(TAG, method + " failed", e.getCause());
        }
    }

    /**
     * The JSON value as the parameter type wants it, or null when it cannot be one.
     */
    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value);
        try {
            if (type == String.class) {
                return text;
            } else if (type == int.class || type == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
            } else if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
            } else if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text);
            } else if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
            } else if (type == boolean.class || type == Boolean.class) {
                return Boolean.valueOf(text);
            } else if (type == JSONArray.class) {
                return new JSONArray(text);
            } else if (type == JSONObject.class) {
                return new JSONObject(text);
            }
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
        return null;
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {

        public CellViewHolder(View itemView) {
            super(itemView);
        }
    }
}

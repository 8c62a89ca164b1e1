/*
 * Subclass of LeaguerDialogFragment that binds its views through the androidannotations notifier
 * API. onCreate registers this instance with its own notifier. onCreateView falls back to
 * inflating the bind-success dialog layout. onViewCreated then fires onViewChanged. That method
 * looks up the four view fields, attaches the button click handlers and calls initViews. The
 * nested builder creates instances of this subclass with the builder's arguments.
 */
package com.evtemex.leaguer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.MJUrlImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerDialogFragment_
        extends LeaguerDialogFragment
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance, so view-change callbacks reach only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that init_'s registration lands on it, then
        // restores the previous one so other fragments keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the null checks in
        // onViewChanged allow for this.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the parent means no custom view was supplied, so the fixed layout is
        // inflated without being attached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_leaguer_bind_success_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops returning views from a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after the view exists, so its lookups through findViewById can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = (MJUrlImageView) hasViews.findViewById(R.id.icon);
        confirmBtn = (Button) hasViews.findViewById(R.id.btn_confirm);
        tryFindCarBtn = (Button) hasViews.findViewById(R.id.try_find_car_btn);
        content = (TextView) hasViews.findViewById(R.id.tv_content);

        // Click handlers are attached only when the layout contains the button.
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeaguerDialogFragment_.this.confirm();
                }
            });
        }
        if (tryFindCarBtn != null) {
            tryFindCarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeaguerDialogFragment_.this.onTryFindCarClicked();
                }
            });
        }
        // Runs after all four lookups, so initViews works on the bound fields.
        initViews();
    }

    /**
     * build returns this subclass, not the plain base class, so the view binding above takes
     * effect, and the builder's args become the fragment arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder {

        @Override
        public LeaguerDialogFragment build() {
            return buildFragment();
        }

        public LeaguerDialogFragment buildFragment() {
            LeaguerDialogFragment_ fragment_ = new LeaguerDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

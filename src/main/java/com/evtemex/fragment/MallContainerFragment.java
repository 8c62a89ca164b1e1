package com.evtemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtemex.R;
import com.evtemex.activity.MainActivity;
import com.evtemex.aliweex.bundle.WXPageFragment;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.manager.EvtemexPathManager;
import com.evtemex.manager.MallHomeManager;
import com.evtemex.menu.MenuFragment;
import com.evtemex.model.PersonalModel;

/**
 * The mall tab of MainActivity. It holds the home of the current mall: NewMallHomeFragment for a
 * V3 mall, else the Weex home (MallWXPageFragment) when a home page path is configured, else
 * MallHomeFragment. Each time its view is built again (MainActivity.setLastSelectMall destroys
 * the tab) the home is chosen again for the selected mall.
 */
public class MallContainerFragment extends BaseContainerFragment implements MenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.fragment_container);
        Class<? extends Fragment> homeClass = getHomeClass();
        Fragment current = getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (current == null || current.getClass() != homeClass) {
            Fragment home;
            try {
                home = homeClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (home instanceof WXPageFragment) {
                // a tab of the main screen, as the other Weex tabs: no back button to close it
                home.getArguments().putBoolean(WXPageFragment.FRAGMENT_ARG_SHOW_BACK_BTN, false);
            }
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, home).commitAllowingStateLoss();
        }
        return root;
    }

    private Class<? extends Fragment> getHomeClass() {
        if (MallHomeManager.getInstance().isV3Mall(getMallId())) {
            return NewMallHomeFragment.class;
        }
        if (!TextUtils.isEmpty(EvtemexPathManager.getHomepagePath())) {
            return MallWXPageFragment.class;
        }
        return MallHomeFragment.class;
    }

    /**
     * The mall selected in MainActivity, else the last visited mall, as the homes resolve it.
     */
    private long getMallId() {
        if (getActivity() instanceof MainActivity) {
            MallListInfo.MallItemInfo selected = ((MainActivity) getActivity()).getLastSelectMall();
            if (selected != null && selected.id != 0) {
                return selected.id;
            }
        }
        return PersonalModel.getInstance().getLastVisitMallId();
    }

    private Fragment getHome() {
        return isAdded() ? getChildFragmentManager().findFragmentById(R.id.fragment_container) : null;
    }

    @Override
    public boolean onBackPressed() {
        Fragment home = getHome();
        return home instanceof BaseContainerFragment && ((BaseContainerFragment) home).onBackPressed();
    }

    @Override
    public void tabOnResume() {
        Fragment home = getHome();
        if (home instanceof MenuFragment) {
            ((MenuFragment) home).tabOnResume();
        }
    }

    @Override
    public void tabOnPause() {
        Fragment home = getHome();
        if (home instanceof MenuFragment) {
            ((MenuFragment) home).tabOnPause();
        }
    }
}

/*
 * Hosts bottom-tab pages. Tabs from getTabs fill the TabIndicator, and each tab click runs one
 * transaction. That transaction hides every cached page, then shows the chosen one. On its first
 * visit, a page is built through its class's no-argument constructor, added to R.id.mHomeFrame,
 * and cached by tab index.
 */
package com.android.lib.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.lib.entity.Tab;
import com.android.lib.view.TabIndicator;
import com.cn.daldaren.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseHomeBottomTabFragment extends BaseFragment implements TabIndicator.OnTabClickListener
{
    private FragmentManager supportFragmentManager;
    private TabIndicator mHomeIndicator;
    private ArrayList<Tab> tabs;
    /**
     * Keyed by tab index. An entry exists only after that tab's fragment was created and added
     * successfully.
     */
    private Map<Integer, Fragment> fragmentCahce = new HashMap<Integer, Fragment>();


    @Override
    public void initializeView(View view)
    {
        // getFragmentManager is the manager that holds this fragment, so tab pages become its
        // siblings rather than child fragments.
        supportFragmentManager = getFragmentManager();
        mHomeIndicator = (TabIndicator) view.findViewById(R.id.mHomeIndicator);
        mHomeIndicator.setOnTabClickListener(this);
        tabs=getTabs();
        // Rejects a null or empty tab list before the indicator is filled.
        if(tabs==null||tabs.size()<=0){
            throw new IllegalArgumentException("you must set tabs tabs size should >0");
        }
        mHomeIndicator.initializeData(tabs);
        mHomeIndicator.setCurrentTab(0);

    }


    @Override
    public void onTabClick(int index)
    {
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        //隐藏
        Iterator<Map.Entry<Integer, Fragment>> iterator = fragmentCahce.entrySet().iterator();
        // Every cached page is hidden, including the one being selected; the else branch shows
        // that one again in the same transaction.
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next().getValue();
            beginTransaction.hide(fragment);
        }
        if (fragmentCahce.get(index) == null) {
            try {
                // The tab's fragment class needs a public no-argument constructor. If reflection
                // fails, only a stack trace is printed and nothing is cached, so the next click
                // tries again.
                Constructor<? extends Fragment> constructors = tabs.get(index).getFragmentClass().getConstructor();

                Fragment newInstance = constructors.newInstance();
                beginTransaction.add(R.id.mHomeFrame, newInstance);
                fragmentCahce.put(index, newInstance);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            beginTransaction.show(fragmentCahce.get(index));
        }
        // commit schedules the transaction, so the fragment changes are applied asynchronously.
        beginTransaction.commit();

    }
    public abstract ArrayList<Tab> getTabs();
}

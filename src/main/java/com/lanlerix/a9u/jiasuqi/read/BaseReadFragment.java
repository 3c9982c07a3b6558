/*
 * Base for reading fragments: onCreateView inflates the subclass layout, records the host activity
 * and inflater, and injects views into the root. onViewCreated then calls initViews, loadData and
 * bindListeners in that order, so all three see the injected views. The host reference is cleared
 * on detach.
 */
package com.lanlerix.a9u.jiasuqi.read;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.xutils.x;

public abstract class BaseReadFragment extends Fragment {
  protected Context appContext;
  protected FragmentActivity hostActivity;
  protected View rootView;
  protected LayoutInflater inflater;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.hostActivity = (FragmentActivity) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Passing false keeps the view unattached; the fragment manager adds the returned root to
    // container itself.
    this.rootView = inflater.inflate(getLayoutId(), container, false);
    // Replaces the value set in onAttach with getActivity(), which subclasses can change by
    // overriding getHostActivity.
    this.hostActivity = getHostActivity();
    appContext = hostActivity;
    this.inflater = inflater;
    x.view().inject(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    hostActivity = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
    loadData();
    bindListeners();
  }

  public FragmentActivity getHostActivity() {
    return getActivity();
  }

  public abstract int getLayoutId();

  public abstract void loadData();

  public abstract void initViews();

  public abstract void bindListeners();
}

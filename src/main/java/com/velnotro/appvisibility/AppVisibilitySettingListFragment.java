/*
 * Shows the app visibility list: onCreateView inflates the layout and attaches a new
 * AppVisibilityAdapter to the ListView, then onActivityCreated binds a ServiceClient to
 * AppLoaderService with a VisibilityHandler for replies. The handler asks for the app list once
 * registration is confirmed and fills the adapter with the result; onDestroy unbinds. The other
 * lifecycle overrides only log or call super.
 */
package com.velnotro.appvisibility;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.logging.util.EventLogger;
import com.velnotro.R;
import com.velnotro.apploader.AppLoaderService;
import com.zenlero.service.ServiceClient;

/**
 * 程序可见性设置，fragment
 *
 */
public class AppVisibilitySettingListFragment extends Fragment {

    protected static final String TAG = AppVisibilitySettingListFragment.class.getSimpleName();

    /**
     * Package-private so VisibilityHandler can send through it; null until onActivityCreated.
     */
    ServiceClient serviceClient;

    /**
     * Created with the fragment, so it already exists when the client is built and handed it.
     */
    private Handler handler = new VisibilityHandler(this);

    /**
     * Package-private for VisibilityHandler; set in onCreateView, which runs before
     * onActivityCreated, so it exists before any reply arrives.
     */
    AppVisibilityAdapter adapter;
    private ListView listView;

    public AppVisibilitySettingListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        EventLogger.debug(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // The client is created here rather than in onCreate so it binds to AppLoaderService with
        // a live activity; its replies arrive on handler, which reads serviceClient and adapter.
        serviceClient = new ServiceClient(getActivity(), AppLoaderService.class, handler);
        serviceClient.bind();
    }

    @Override
    public void onAttach(Activity activity) {
        EventLogger.debug(TAG, "onAttach");

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventLogger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventLogger.debug(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.app_visibility_setting_fragment, container, false);

        // Order matters: setupAdapter uses listView, which bindListView sets.
        bindListView(rootView);
        setupAdapter();
        return rootView;
    }


    private void bindListView(View rootView) {
        listView = (ListView)rootView.findViewById(R.id.listView);
    }

    private void setupAdapter() {
        // Each new view gets a new, empty adapter; rows appear only once the handler delivers
        // data.
        adapter = new AppVisibilityAdapter(getActivity(), R.layout.app_visibility_setting_list_item);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        EventLogger.debug(TAG, "onDestroy");
        // Stops the binding started in onActivityCreated; the client is assumed non-null, so
        // onActivityCreated must have run before the fragment is destroyed.
        serviceClient.unbind();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

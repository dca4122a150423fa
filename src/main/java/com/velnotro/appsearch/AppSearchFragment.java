/*
 * The app search screen: a text field typed into through a custom on-screen keyboard, a cancel
 * button, and a list of matching apps. Each UI event goes to a small listener class that holds
 * this fragment and reads its package-visible fields directly. When the activity is created, the
 * fragment binds to AppLoaderService through ServiceClient with LoaderHandler receiving the
 * replies, and LoaderHandler calls refreshList once AppSearchIndex takes new data. Typing replaces
 * the list with search results, and the binding is released in onDestroyView.
 */
package com.velnotro.appsearch;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotro.R;
import com.velnotro.apploader.AppLoaderService;
import com.zenlero.service.ServiceClient;

import my.common.util.TextCursorUtils;

import nl.fampennings.keyboard.CustomKeyboard;

public class AppSearchFragment extends Fragment {

	protected static final String TAG = AppSearchFragment.class.getSimpleName();

	// views
	EditText searchInput;
	/**
	 * These views and resultAdapter are package-visible so that the listener classes can use them
	 * directly.
	 */
	View cancelButton;
	ListView resultList;
	CustomKeyboard keyboard;

	SearchResultAdapter resultAdapter;

	private View.OnClickListener cancelClickListener =
			new CancelClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener =
			new ItemClickListener(this);

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	private TextView.OnEditorActionListener editorActionListener =
			new EditorActionListener(this);

	private CustomKeyboard.CustomKeyboardKeyListener keyboardKeyListener =
			new KeyboardKeyListener(this);

	/**
	 * Created in onActivityCreated. LoaderHandler sends its data request through it once
	 * registration is confirmed.
	 */
	ServiceClient serviceClient;

	/**
	 * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
	 * that constructs this fragment.
	 */
	private Handler handler = new LoaderHandler(this);

	// **************************************************************
	// ** Life Cycle
	// **************************************************************

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding happens here, after onCreateView, so resultAdapter already exists when a reply
		// calls refreshList.
		serviceClient = new ServiceClient(
				getActivity(),
				AppLoaderService.class,
				handler);
		serviceClient.bind();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
										ViewGroup container,
										Bundle savedInstanceState) {
		// The views must be bound before setUpViews, which wires listeners onto them and fills the
		// list.
		View view = inflater.inflate(R.layout.app_search_fragment, container, false);

		bindViews(view);
		setUpViews();

		return view;
	}

	// **************************************************************
	// ** Inner Methods
	// **************************************************************
	private void bindViews(View view) {
		searchInput = (EditText) view.findViewById(R.id.input);
		cancelButton = view.findViewById(R.id.cancelBtn);
		resultList = (ListView) view.findViewById(R.id.listView);

		// The keyboard is built on the layout's KeyboardView and reports key presses to
		// KeyboardKeyListener.
		keyboard = new CustomKeyboard(getActivity(),
				(KeyboardView) view.findViewById(R.id.keyboardview), R.xml.app_search_kbd);
		keyboard.setCustomKeyboardKeyListener(keyboardKeyListener);

	}

	private void setUpViews() {
		keyboard.registerEditText(searchInput);

		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnEditorActionListener(editorActionListener);
		TextCursorUtils.setCursorDrawable(searchInput, R.drawable.custom_cursor);

		TextCursorUtils.setUpCursor(searchInput);
		cancelButton.setOnClickListener(cancelClickListener);

		resultAdapter = new SearchResultAdapter(getActivity(), R.layout.app_search_list_item);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(itemClickListener);
		// Fills the list from whatever AppSearchIndex already holds; before the first load result
		// arrives it shows nothing.
		refreshList();
	}

	// **************************************************************
	// ** Event Handlers
	// **************************************************************

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		// Paired with the bind in onActivityCreated.
		serviceClient.unbind();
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

	/**
	 * shows all visible apps, most recently used first
	 */
	final void refreshList() {
		// Notification is switched off so that setItems' clear and per-item adds do not each
		// refresh the list; one notifyDataSetChanged then redraws it.
		resultAdapter.setNotifyOnChange(false);
		resultAdapter.setItems(AppSearchIndex.getInstance().getVisibleItems());
		resultAdapter.notifyDataSetChanged();

	}

}

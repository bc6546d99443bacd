/*
 * Shows a live flight-status table that is searched either by a flight number typed after a fixed
 * "U6-" prefix or by a route built from two picked airports. Clicks and focus on the route fields,
 * the search button and the swap button all go through onTagClick, which switches on the integer
 * tag set in onCreateView; airport picks come back through onAirportSelected with target 1 or 2.
 * search builds a request for the active mode and hands it to the view model, whose observed
 * result is sorted by departure time and shown in the list. Opening a record sets pendingRestore,
 * so a later setupNavigation call reruns the search and keeps the scroll offset to reapply when
 * the new data arrives.
 */
package pro.bacca.uralairlines.fragments.onlinechart;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRecord;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableResponse;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.adapters.FlightStatusAdapter;
import pro.bacca.uralairlines.fragments.pickers.AirportPickerFragment;
import pro.bacca.uralairlines.fragments.pickers.AirportPickerFragmentBuilder;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.DepartureTimeComparator;
import pro.bacca.uralairlines.utils.SimpleDialog;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;

public class OnlineChartFragment extends ToolbarFragment implements View.OnClickListener,
		View.OnFocusChangeListener,
		AirportPickerFragment.AirportSelectedListener {

	private static final String defaultString = null;
 /**
  * IATA code of the chosen departure airport; null until an airport is picked, and search passes
  * it through trimToNull before use.
  */
 private String fromCode = defaultString;
	private String toCode = defaultString;

	private ImageButton swapButton;
	private EditText fromField;
	private EditText toField;
	EditText flightNumberField;

	private View flightNumberLine;
	private TextView flightNumberText;

	private View routeLine;
	private TextView routeText;

	ProgressBar progressBar;

	/**
	 * True in route mode, false in flight-number mode; onCreateView resets it to false for every
	 * new view.
	 */
	boolean isRouteSearch;

	ListView flightsList;
	/**
	 * Last loaded result, sorted in place and shared with the adapter, so list positions index it
	 * directly; it is null before the first success and after an error, which resetRecords treats
	 * as nothing to clear.
	 */
	List<JsonOnlineTableRecord> records;
	FlightStatusAdapter adapter;
	private OnlineChartViewModel viewModel;

	/**
	 * Index of the first visible row and its pixel offset from the list's top padding, captured in
	 * setupNavigation and applied once in onSuccess.
	 */
	int savedTop = 0;
	int savedPosition = 0;
	/**
	 * While true, the text watcher reverts any edit that leaves the field not starting with "U6-"
	 * and digits.
	 */
	boolean prefixLocked;
	boolean pendingRestore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(this)
		                                  .get(OnlineChartViewModel.class);
		viewModel.getTableData()
		         .observe(this, new ResultObserver<JsonOnlineTableResponse>() {
			         @Override
			         public void onSuccess(JsonOnlineTableResponse result) {
				         progressBar.setVisibility(View.GONE);
				         records = result.getRecords();

				         // Sorting in place keeps the adapter and openRecordDetails on the same
				         // order.
				         Collections.sort(records, new DepartureTimeComparator());
				         adapter = new FlightStatusAdapter(OnlineChartFragment.this.getMainActivity(), records);

				         flightsList.setAdapter(adapter);

				         // A saved offset is applied only once, then zeroed so later results start
				         // at the top.
				         if (savedTop != 0) {
					         flightsList.setSelectionFromTop(savedPosition, savedTop);
					         savedPosition = 0;
					         savedTop = 0;
				         }

				         // An empty result still installs an empty adapter before the not-found
				         // dialog appears.
				         if (records.size() == 0) {
					         SimpleDialog.create(getMainActivity())
					                     .setTitle(R.string.buy_ticket_not_found)
					                     .setMessage(R.string.buy_ticket_not_found_check_data)
					                     .show();
				         }
			         }

			         @Override
			         public void onEmpty() {
				         // onEmpty is treated as the loading state, so the spinner stays until a
				         // success or an error arrives.
				         progressBar.setVisibility(View.VISIBLE);
			         }

			         @Override
			         public void onError(Exception error) {
				         progressBar.setVisibility(View.GONE);
				         records = null;
				         flightsList.setAdapter(null);

				         Activity activity = getActivity();
				         View view = getView();
				         // The error dialog needs both an activity and a view, and the result can
				         // arrive after the fragment has lost them.
				         if (activity == null || view == null) {
					         return;
				         }

				         ErrorDialogs.presenter.show(error, activity, view);
			         }
		         });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup fragmentView = (ViewGroup) inflateLayout(inflater, container, R.layout.online_chart_main_fragment);

		prefixLocked = false;

		setupFlightNumberField(fragmentView);

		fromField = fragmentView.findViewById(R.id.flight_from);
		// Input type 0 keeps the keyboard closed, so the field acts as a button that opens the
		// airport picker on click or focus.
		fromField.setInputType(0);
		fromField.setOnClickListener(this);
		fromField.setOnFocusChangeListener(this);
		// Tags 0, 1, 5 and 6 are the codes onTagClick switches on; the flight-number field's tag 3
		// has no case and does nothing there.
		fromField.setTag(0);

		toField = fragmentView.findViewById(R.id.flight_to);
		toField.setInputType(0);
		toField.setOnClickListener(this);
		toField.setOnFocusChangeListener(this);
		toField.setTag(1);

		Button searchButton = fragmentView.findViewById(R.id.flight_search_button);
		searchButton.setOnClickListener(this);
		searchButton.setTag(5);

		swapButton = fragmentView.findViewById(R.id.swap);
		swapButton.setOnClickListener(this);
		swapButton.setTag(6);

		flightsList = fragmentView.findViewById(R.id.flightsList);
		flightsList.setOnItemClickListener(this::onRecordClick);

		flightNumberLine = fragmentView.findViewById(R.id.flight_number_line);
		flightNumberText = fragmentView.findViewById(R.id.flight_number_text);

		routeLine = fragmentView.findViewById(R.id.flight_route_line);
		routeText = fragmentView.findViewById(R.id.flight_route_text);

		progressBar = fragmentView.findViewById(R.id.progressBar);

		fragmentView.findViewById(R.id.flight_number_linear)
		            .setOnClickListener(this::onFlightNumberClick);

		fragmentView.findViewById(R.id.flight_route_linear)
		            .setOnClickListener(this::onRouteClick);

		// Every new view starts in flight-number mode.
		isRouteSearch = false;
		updateViews();

		return fragmentView;
	}

	private void onRecordClick(AdapterView<?> parent, View view, int i, long l) {
		openRecordDetails(i);
	}

	private void onFlightNumberClick(View view) {
		// The list is cleared only when the mode actually changes, so tapping the active tab keeps
		// its results.
		if (isRouteSearch) {
			flightsList.setAdapter(null);
		}
		isRouteSearch = false;
		updateViews();
	}

	private void onRouteClick(View view) {
		if (!isRouteSearch) {
			flightsList.setAdapter(null);
		}
		isRouteSearch = true;
		updateViews();
	}

	/**
	 * Route mode shows the from, to and swap controls and hides the number field; number mode does
	 * the reverse, and the inactive tab's underline turns INVISIBLE so the tab row keeps its
	 * layout.
	 */
	void updateViews() {
		if (isRouteSearch) {
			flightNumberLine.setVisibility(View.INVISIBLE);
			flightNumberText.setTextColor(getResources().getColor(R.color.color_white_semi_transparent));
			routeLine.setVisibility(View.VISIBLE);
			routeText.setTextColor(getResources().getColor(R.color.color_white));
			fromField.setVisibility(View.VISIBLE);
			toField.setVisibility(View.VISIBLE);
			swapButton.setVisibility(View.VISIBLE);
			flightNumberField.setVisibility(View.GONE);
		} else {
			routeLine.setVisibility(View.INVISIBLE);
			routeText.setTextColor(getResources().getColor(R.color.color_white_semi_transparent));
			flightNumberLine.setVisibility(View.VISIBLE);
			flightNumberText.setTextColor(getResources().getColor(R.color.color_white));
			fromField.setVisibility(View.GONE);
			toField.setVisibility(View.GONE);
			swapButton.setVisibility(View.GONE);
			flightNumberField.setVisibility(View.VISIBLE);
		}
	}

	void openRecordDetails(int i) {
		// i is an adapter position, and the adapter wraps this same records list, so it indexes
		// the record that was tapped.
		OnlineChartFlightFragment fragment = OnlineChartFlightFragmentBuilder.create(records.get(i).getId());
		// Makes the next setupNavigation call refresh the list and remember its scroll position.
		pendingRestore = true;
		getMainController().add(fragment);
	}

	private void setupFlightNumberField(View fragmentView) {
		flightNumberField = fragmentView.findViewById(R.id.flight_number);
		flightNumberField.setTag(3);
		flightNumberField.setOnFocusChangeListener(this::onFlightNumberFocus);

		flightNumberField.addTextChangedListener(TextWatcherFactory.createTextWatcher(new TextWatcherFactory.AfterTextChangedListener() {
			// Last text that passed the prefix check, written back when an edit breaks the prefix.
			String lastValidText;

			@Override
			public void afterTextChanged(Editable s) {
				if (prefixLocked) {
					// find with the ^ anchor only requires the text to begin with "U6-" and
					// optional digits; "U6-12" passes, while deleting the dash to get "U612" fails
					// and is reverted.
					Pattern flightNumberPattern = Pattern.compile("^U6-\\d*");
					Matcher matcher = flightNumberPattern.matcher(s);
					boolean matchFound = matcher.find();

					if (matchFound) {
						lastValidText = s.toString();
					} else {
						// setText runs this watcher again with the restored text, which matches,
						// so the revert stops after one pass.
						flightNumberField.setText(lastValidText);
						Selection.setSelection(flightNumberField.getText(), flightNumberField.getText()
						                                                                     .length());
					}
				}

				// Every edit, kept or reverted, clears the current results.
				resetRecords();
			}
		}));

		flightNumberField.setOnEditorActionListener(this::onFlightNumberEditorAction);
	}

	/**
	 * On gaining focus, an empty number fills in and locks the "U6-" prefix; on losing focus, the
	 * keyboard is hidden and a field holding only the prefix is emptied and unlocked.
	 */
	private void onFlightNumberFocus(View v, boolean hasFocus) {
		Pattern flightNumberPattern = Pattern.compile("^U6-([0-9]*)");
		Matcher matcher = flightNumberPattern.matcher(flightNumberField.getText());
		boolean matchFound = matcher.find();

		if (matchFound) {
			String number = matcher.group(1);
			if (!hasFocus && getActivity() != null) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManager != null) {
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

				if (number == null || number.isEmpty()) {
					// Unlocking before setText stops the watcher from reverting the empty text to
					// lastValidText.
					prefixLocked = false;
					flightNumberField.setText("");
				}
			} else {
				if (number == null || number.isEmpty()) {
					prefixLocked = true;
					flightNumberField.setText("U6-");
					Selection.setSelection(flightNumberField.getText(), flightNumberField.getText()
					                                                                     .length());
				}
			}
		} else {
			// Text without the prefix, such as an empty field, gets the prefix whether focus was
			// gained or lost.
			prefixLocked = true;
			flightNumberField.setText("U6-");
			Selection.setSelection(flightNumberField.getText(), flightNumberField.getText()
			                                                                     .length());
		}
	}

	private boolean onFlightNumberEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only an Enter key event is consumed, by hiding the keyboard; IME actions without a
		// KeyEvent return false so the default handling runs.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

			if (getActivity() == null) {
				return false;
			}
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager == null) {
				return false;
			}

			inputManager.hideSoftInputFromWindow(flightNumberField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (getActivity() == null) {
			return;
		}
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager == null) {
			return;
		}

		// Hides the keyboard so it does not stay open after the fragment is left.
		inputManager.hideSoftInputFromWindow(flightNumberField.getWindowToken(), 0);
	}

	public void showFromChooser() {
		// Result target 1 marks the departure pick and target 2 the arrival pick in
		// onAirportSelected; these numbers are separate from the view tags.
		AirportPickerFragment chooser = new AirportPickerFragmentBuilder().withAllowAny(true)
		                                                                  .build()
		                                                                  .setResultTarget(this, 1);

		getMainController().add(chooser);
	}

	public void showToChooser() {
		AirportPickerFragment chooser = new AirportPickerFragmentBuilder().withAllowAny(true)
		                                                                  .build()
		                                                                  .setResultTarget(this, 2);

		getMainController().add(chooser);
	}

	public void search() {
		String from = CommonUtils.trimToNull(fromCode);
		String to = CommonUtils.trimToNull(toCode);
		String number = null;

		// Without the ^ anchor, find takes the first "U6-" anywhere in the text; a bare "U6-"
		// yields an empty group, which is passed through trimToNull.
		Pattern flightNumberPattern = Pattern.compile("U6-([0-9]*)");
		Matcher matcher = flightNumberPattern.matcher(flightNumberField.getText());
		boolean matchFound = matcher.find();

		if (matchFound) {
			number = CommonUtils.trimToNull(matcher.group(1));
		}

		// Only the active mode's criteria are sent, and the other mode's fields are null.
		JsonOnlineTableRequest request = new JsonOnlineTableRequest(
				isRouteSearch ? from : null,
				isRouteSearch ? to : null,
				isRouteSearch ? null : number,
				0L
		);

		viewModel.loadTable(request);
	}

	public void swapRoutes() {
		// The departure name and code are held before fromField is overwritten; the local fromCode
		// shadows the field.
		Editable fromName = fromField.getText();
		String fromCode = this.fromCode;

		fromField.setText(toField.getText());
		toField.setText(fromName);

		// The codes are swapped along with the texts, so each code stays with the name shown for
		// it.
		this.fromCode = OnlineChartFragment.this.toCode;
		this.toCode = fromCode;

		resetRecords();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus opens the picker just as a click does, so a tap that only focuses the
		// field still opens it.
		if (hasFocus) {
			onTagClick(v);
		}
	}

	@Override
	public void onClick(View v) {
		onTagClick(v);
	}

	void onTagClick(View v) {
		// Every tag set in this fragment is an Integer; views without a tag are ignored.
		Integer tag = (Integer) v.getTag();

		if (tag == null) {
			return;
		}

		switch (tag) {
			case 0:
				showFromChooser();
				break;
			case 1:
				showToChooser();
				break;
			case 5:
				search();
				break;
			case 6:
				swapRoutes();
				break;
		}
	}

	@Override
	public void onAirportSelected(Airport airport, int target) {

		String selectedObjectName;

		// When the "any city" entry is picked, its localized label is shown instead of a display
		// name, and the field code still comes from getIata.
		if (!airport.getCityName()
		            .equals(getString(R.string.any_city))) {
			selectedObjectName = airport.getDisplayName();
		} else {
			selectedObjectName = getString(R.string.any_city);
		}

		// from
		if (target == 1) {
			fromCode = airport.getIata();
			fromField.setText(selectedObjectName);
		}

		if (target == 2) {
			toCode = airport.getIata();
			toField.setText(selectedObjectName);
		}

		// Any new pick invalidates the shown results.
		resetRecords();
	}

	/**
	 * Clears the shared list in place and installs a fresh adapter over it, so the list view
	 * empties while records stays non-null.
	 */
	void resetRecords() {
		if (records == null) {
			return;
		}

		records.clear();
		adapter = new FlightStatusAdapter(getMainActivity(), records);
		flightsList.setAdapter(adapter);
	}

	@Override
	public String getTitle() {
		return "OnlineChart";
	}

	@Override
	public void setupNavigation() {
		showBackButton = false;
		title = getString(R.string.online_chart);
		navigationItemId = R.id.menu_item_online_chart;

		// Runs only after a record was opened and results exist.
		if (records != null && records.size() != 0 && pendingRestore) {
			savedTop = flightsList.getVerticalScrollbarPosition();
			savedPosition = flightsList.getFirstVisiblePosition();

			View v = flightsList.getChildAt(0);
			// Offset of the first visible row below the padding; a row top of 40 with padding 16
			// gives 24, which onSuccess passes to setSelectionFromTop.
			savedTop = (v == null) ? 0 : v.getTop() - flightsList.getPaddingTop();

			// Reloads the table so statuses are fresh, and onSuccess reapplies the saved position.
			search();
			pendingRestore = false;
		}

		super.setupNavigation();
	}
}

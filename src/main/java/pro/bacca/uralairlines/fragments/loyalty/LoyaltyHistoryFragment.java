/*
 * Lists loyalty bonus history between a start date and an end date chosen by the user, and opens a
 * detail screen for a tapped entry. onCreate subscribes to LoyaltyViewModel's history data and
 * restores or defaults the date range. onCreateView wires up the date fields, the list,
 * pull-to-refresh and the show button. onStart, pull-to-refresh and the show button all call
 * reloadHistory, which passes the current dates to viewModel.loadHistory; the observer then
 * replaces the list contents or shows the empty warning. Picked dates come back through
 * onDateSelected with tag 1 for the start and 2 for the end, and they reach the list only on the
 * next reload.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.adapters.LoyaltyHistoryAdapter;
import pro.bacca.uralairlines.fragments.pickers.DatePickerFragment;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.date.DateRange;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class LoyaltyHistoryFragment extends ToolbarFragment implements DatePickerFragment.DateSelectedListener {
	
	SwipeRefreshLayout refreshLayout;
	TextView dateStartView;
	TextView dateEndView;
	ListView historyList;
	TextView emptyWarningView;
	
	/**
	 * Keys for the saved range; values are written with LocalDate.toString and read back with
	 * LocalDate.parse.
	 */
	private static final String KEY_DATE_START = "KEY_DATE_START";
	private static final String KEY_DATE_END = "KEY_DATE_END";
	/**
	 * Both are set in onCreate before any view exists, so onCreateView can format them directly.
	 */
	private LocalDate dateStart = null;
	private LocalDate dateEnd = null;
	
	private LoyaltyViewModel viewModel;
	
	/**
	 * Created once in onCreate, so the same adapter and its items are reattached whenever the view
	 * is rebuilt.
	 */
	LoyaltyHistoryAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewModel = ViewModelProviders.of(this).get(LoyaltyViewModel.class);
		viewModel.getHistoryData().observe(this, new ResultObserver<LoyaltyViewModel.HistoryResult>() {
			@Override
			public void onSuccess(LoyaltyViewModel.HistoryResult result) {
				List<JsonLoyaltyHistoryElement> elements = result.getElements();
				if (elements.isEmpty()) {
					// Пустой список
					historyList.setVisibility(View.GONE);
					emptyWarningView.setVisibility(View.VISIBLE);
				} else {
					// Нормальный список
					historyList.setVisibility(View.VISIBLE);
					emptyWarningView.setVisibility(View.GONE);

					// Clearing first replaces the previous range's entries instead of appending to
					// them.
					adapter.clear();
					adapter.addAll(elements);
				}
				refreshLayout.setRefreshing(false);

				// A result not from the server is still listed, and a snackbar reports the network
				// error; the check on getView skips the snackbar when there is no view.
				if (!result.getFromServer()) {
					if (getView() != null) {
						Snackbar.make(getView(), R.string.error_network, Snackbar.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onEmpty() {
				// The empty state is treated as loading, so the refresh spinner is switched on.
				refreshLayout.setRefreshing(true);
			}

			@Override
			public void onError(Exception ex) {
				// Without an activity or a view there is nowhere to show the dialog, so the error
				// is dropped and the spinner is left as it was.
				if (getActivity() == null || getView() == null) {
					return;
				}
				ErrorDialogs.presenter.show(ex, getActivity(), getView());
				refreshLayout.setRefreshing(false);
			}
		});

		String savedDateStart = savedInstanceState == null ? null : savedInstanceState.getString(KEY_DATE_START);
		String savedDateEnd = savedInstanceState == null ? null : savedInstanceState.getString(KEY_DATE_END);
		// With no saved state the end defaults to today.
		dateEnd = TextUtils.isEmpty(savedDateEnd) ? LocalDate.today() : LocalDate.parse(savedDateEnd);
		// Derived after the end because the default start is one month before it.
		dateStart = TextUtils.isEmpty(savedDateStart) ? dateEnd.plusMonths(-1) : LocalDate.parse(savedDateStart);
		adapter = new LoyaltyHistoryAdapter(getMainActivity(), new ArrayList<>());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflateLayout(inflater, container, R.layout.loyalty_history_fragment);
		
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
		// Pull-to-refresh reloads using the dates currently chosen, not the ones last loaded.
		refreshLayout.setOnRefreshListener(this::reloadHistory);
		
		dateStartView = (TextView) view.findViewById(R.id.history_date_start);
		dateStartView.setText(CommonUtils.formatLocalizedDate(dateStart));
		dateStartView.setOnClickListener((v) -> {
			onDateStartClicked(v);
		});
		dateEndView = (TextView) view.findViewById(R.id.history_date_end);
		dateEndView.setText(CommonUtils.formatLocalizedDate(dateEnd));
		dateEndView.setOnClickListener((v) -> {
			onDateEndClicked(v);
		});
		
		historyList = (ListView) view.findViewById(R.id.history_list);
		historyList.setAdapter(adapter);
		historyList.setOnItemClickListener((adapterView, v, i, l) -> {
			onItemClicked(adapterView, v, i, l);
		});
		
		emptyWarningView = (TextView) view.findViewById(R.id.empty_warning);
		
		Button showHistoryButton = (Button) view.findViewById(R.id.show_history_button);
		showHistoryButton.setOnClickListener((v) -> {
			onShowClicked(v);
		});
		
		return view;
	}
	
	private void onDateStartClicked(View v) {
		showStartDatePicker();
	}
	
	private void onDateEndClicked(View v) {
		showEndDatePicker();
	}
	
	private void onItemClicked(AdapterView<?> adapterView, View v, int i, long l) {
		JsonLoyaltyHistoryElement element = adapter.getItem(i);
		ToolbarFragment destFragment;
		// Entries with at least one route and a ticket number open the flight screen, which reads
		// both; all others open the general bonus screen.
		if (element.getRoutes().size() > 0 && element.getTicketNumber() != null) {
			destFragment = new LoyaltyFlightBonusFragmentBuilder(element).build();
		} else {
			destFragment = new LoyaltyBonusGeneralFragmentBuilder(element).build();
		}
		getMainController().add(destFragment);
	}
	
	private void onShowClicked(View v) {
		reloadHistory();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved as strings so onCreate can parse them back when the fragment is recreated.
		outState.putString(KEY_DATE_START, dateStart.toString());
		outState.putString(KEY_DATE_END, dateEnd.toString());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the list is fetched again each time the screen becomes visible,
		// the first time included.
		reloadHistory();
	}
	
	@Override
	public void setupNavigation() {
		showBackButton = true;
		navigationItemId = R.id.menu_item_my_profile;
		title = getString(R.string.title_lk_bonus);
		super.setupNavigation();
	}


	@Override
	public String getTitle() {
		return "Loyalty/Bonuses";
	}

	@Override
	public void onDateSelected(LocalDate date, int tag) {
		String text = CommonUtils.formatLocalizedDate(date);
		// Tags match those passed by showStartDatePicker and showEndDatePicker; any other tag is
		// ignored. Only the field and its label change here.
		if (tag == 1) {
			dateStart = date;
			dateStartView.setText(text);
		} else if (tag == 2) {
			dateEnd = date;
			dateEndView.setText(text);
		}
	}
	
	private void showStartDatePicker() {
		// The start may be no later than the chosen end, or no later than today if no end is set.
		LocalDate endDate = dateEnd == null ? LocalDate.today() : dateEnd;
		DateRange allowedRange = new DateRange(null, endDate);
		DatePickerFragment dialog = DatePickerFragment.newInstance(this, 1, dateStart, allowedRange, null);
		getMainController().add(dialog);
	}
	
	private void showEndDatePicker() {
		LocalDate startDate = dateStart;
		LocalDate endDate = LocalDate.today();
		// The end must lie between the chosen start and today.
		DateRange allowedRange = new DateRange(startDate, endDate);
		DatePickerFragment dialog = DatePickerFragment.newInstance(this, 2, dateEnd, allowedRange, null);
		getMainController().add(dialog);
	}
	
	void reloadHistory() {
		// Falls back to today for any date that is still null, so loadHistory always receives two
		// dates.
		LocalDate startDate = dateStart == null ? LocalDate.today() : dateStart;
		LocalDate endDate = dateEnd == null ? LocalDate.today() : dateEnd;
		viewModel.loadHistory(startDate, endDate);
	}
	
}

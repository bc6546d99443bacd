/*
 * Shows the user's loyalty cards, fed by CardsViewModel through four LiveData streams, each
 * watched by a ResultObserver. In each observer, onEmpty shows loading, onSuccess applies the
 * result and onError shows an error dialog. The card list is reloaded on every resume and on
 * pull-to-refresh, and again after each successful deletion or expiry update. As the adapter's
 * listener, the fragment sends deletes and validity saves straight to the view model. Starting an
 * edit puts a Done text button in the main activity, which routes back to the adapter's
 * saveValidity. The adapter and view model persist across view recreation, while binding is
 * rebuilt in each onCreateView and cleared in onDestroyView.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.binding.CardsFragmentBinding;
import pro.bacca.uralairlines.utils.CommonUtils;

/**
 * Full list of loyalty cards
 */

public class CardsFragment extends ToolbarFragment implements CardsAdapter.CardActionListener {

    CardsViewModel viewModel;
    CardsFragmentBinding binding;
    CardsAdapter adapter;
    /**
     * Exposed to the layout as its presenter for the add action.
     */
    private ActionHandler clickHandler = new ActionHandler();

    public CardsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and its loaded data outlive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(CardsViewModel.class);
        // Observers are registered in onCreate with the fragment as lifecycle owner, so each
        // stream is observed once per fragment instance rather than once per view.
        viewModel.getCardsLiveData().observe(this, new CardsObserver());
        viewModel.getPageUrlLiveData().observe(this, new MessageObserver());
        viewModel.getDeletionLiveData().observe(this, new ProgressObserver());
        // The expiry-update stream. On success it stops the spinner and reloads the cards. On
        // error it also rebinds every row, which puts each field back to read-only through
        // bindViewHolder.
        viewModel.getUpdateLiveData().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                binding.refreshLayout.setRefreshing(false);
                viewModel.loadCardsIfLoggedIn();
            }

            @Override
            public void onEmpty() {
                binding.refreshLayout.setRefreshing(true);
            }

            @Override
            public void onError(Exception e) {
                binding.refreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                if ((getActivity() != null) && (getView() != null)) {
                    ErrorDialogs.presenter.show(e, getActivity(), getView());
                }
            }
        });
        // Created once here and reattached to each new list view in onCreateView.
        adapter = new CardsAdapter();
        adapter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = CardsFragmentBinding.inflate(inflater);
        binding.setPresenter(clickHandler);
        binding.cardsList.setAdapter(adapter);
        binding.cardsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        binding.cardsList.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                this.getContext(),
                DividerItemDecoration.VERTICAL
        );
        binding.cardsList.addItemDecoration(itemDecoration);
        // Stays hidden until a successful load reports an empty list.
        binding.emptyLabel.setVisibility(View.INVISIBLE);
        binding.refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_red));
        binding.refreshLayout.setOnRefreshListener(this::refresh);
        return binding.getRoot();
    }

    private void refresh() {
        viewModel.loadCardsIfLoggedIn();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including after returning from the add-card page opened by
        // MessageObserver.
        viewModel.loadCardsIfLoggedIn();
    }

    @Override
    public void onDestroyView() {
        // Drops the view tree reference. The binding is recreated in the next onCreateView.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void setupNavigation() {
        // These navigation fields are filled in before super.setupNavigation() runs.
        showBackButton = true;
        title = getString(R.string.rt_my_cards_title);
        navigationItemId = R.id.menu_item_my_profile;
        super.setupNavigation();
    }

    @Override
    public void onDelete(CardsViewModel.CardItem card) {
        // Deletion is keyed by card id. ProgressObserver shows progress and reloads the list when
        // it succeeds.
        viewModel.deleteBinding(card.getId());
    }

    @Override
    public void onValiditySave(CardsViewModel.CardItem card, String month, String year) {
        // Hides the Done button before sending the update.
        getMainActivity().setTextButton(false, 0);
        viewModel.updateExpiryDate(card.getId(), month, year);
    }

    @Override
    public void onValidityEdit(EditText input, CardsViewModel.CardItem card) {
        // The click listener captures this input and card, so Done saves the field being edited.
        // Starting another edit replaces the listener.
        getMainActivity().setTextButton(true, R.string.done).setOnClickListener((View v) -> onValidityDone(input, card, v));
    }

    private void onValidityDone(EditText input, CardsViewModel.CardItem card, View v) {
        // If the format is wrong, the adapter shows a toast and the Done button stays.
        adapter.onEditValidity(input, card);
    }

    public class ActionHandler {
         public void onAddClick(View v) {
            viewModel.loadPageUrl();
        }
    }

    /**
     * A successful result replaces the adapter's content. The empty label shows only for an empty
     * list; the list itself is assumed non-null.
     */
    private class CardsObserver extends ResultObserver<List<CardsViewModel.CardItem>> {

        @Override
        public void onSuccess(List<CardsViewModel.CardItem> cards) {
            binding.refreshLayout.setRefreshing(false);
            adapter.setCards(cards);
            binding.emptyLabel.setVisibility(cards.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onEmpty() {
            binding.refreshLayout.setRefreshing(true);
        }

        @Override
        public void onError(Exception e) {
            binding.refreshLayout.setRefreshing(false);
            if ((getActivity() != null) && (getView() != null)) {
                ErrorDialogs.presenter.show(e, getActivity(), getView());
            }
        }
    }

    /**
     * Handles the add-card page URL. The add button is disabled while the URL loads and re-enabled
     * on success or error. On success the URL opens in a custom tab.
     */
    private class MessageObserver extends ResultObserver<String> {
        @Override
        public void onSuccess(String s) {
            binding.progressBar.setVisibility(View.INVISIBLE);
            binding.addButton.setEnabled(true);
            CommonUtils.openCustomTab(s, getContext());
        }

        @Override
        public void onEmpty() {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.addButton.setEnabled(false);
        }

        @Override
        public void onError(Exception e) {
            binding.progressBar.setVisibility(View.INVISIBLE);
            binding.addButton.setEnabled(true);
            if ((getActivity() != null) && (getView() != null)) {
                ErrorDialogs.presenter.show(e, getActivity(), getView());
            }
        }
    }

    /**
     * Tracks card deletion. On success it hides the progress bar and reloads the list.
     */
    private class ProgressObserver extends ResultObserver<Boolean> {
        @Override
        public void onSuccess(Boolean result) {
            binding.progressBar.setVisibility(View.INVISIBLE);
            viewModel.loadCardsIfLoggedIn();
        }

        @Override
        public void onEmpty() {
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Exception e) {
            binding.progressBar.setVisibility(View.INVISIBLE);
            if ((getActivity() != null) && (getView() != null)) {
                ErrorDialogs.presenter.show(e, getActivity(), getView());
            }
        }
    }

    @Override
    public String getTitle() {
        // Returns a fixed string, unlike the localized toolbar title set in setupNavigation.
        return "Loyalty/MyCards";
    }
}

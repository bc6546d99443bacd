/*
 * Shows a list of cards in a RecyclerView, each row bound through a CardViewBinding to one card
 * item and to its own view holder, and lets the user edit a card's month/year validity in place or
 * delete the card. The adapter keeps its own copy of the card list, which setCards replaces
 * wholesale, and takes row ids from the hash of each card's id. An edit starts from the row's
 * popup menu, which makes the field editable and tells the listener. A save comes either from the
 * keyboard's Enter/Done action or from onEditValidity, and both paths go through saveValidity.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.binding.CardViewBinding;

public class CardsAdapter extends RecyclerView.Adapter {

    /**
     * Holds copies of the references passed to setCards, not the caller's list, so later changes
     * to that list show only after another setCards.
     */
    private List<CardsViewModel.CardItem> cards = new ArrayList<>(10);
    /**
     * Receives edit, save and delete events. Menu actions check it for null, but saveValidity
     * calls it directly, so it must be set before any valid save.
     */
    CardActionListener listener;

    public CardsAdapter() {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged. getItemId supplies
        // them.
        setHasStableIds(true);
    }

    /**
     * A null argument leaves the list empty. Either way, every row is redrawn.
     */
    public void setCards(List<CardsViewModel.CardItem> cards) {
        this.cards.clear();
        if (cards != null) {
            this.cards.addAll(cards);
        }
        notifyDataSetChanged();
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CardViewHolder) holder, position);
    }

    /**
     * Entry point for saving from outside the row, such as a toolbar Done button. The boolean from
     * saveValidity is dropped, so a bad format only shows the toast and leaves the field editable.
     */
    public void onEditValidity(EditText input, CardsViewModel.CardItem card) {
        saveValidity(input, card);
    }

    /**
     * Contract with the host screen. onValidityEdit and onDelete come from the row menu;
     * onValiditySave comes only after the text passes the format check.
     */
    public interface CardActionListener {
        void onValidityEdit(EditText input, CardsViewModel.CardItem card);

        void onDelete(CardsViewModel.CardItem card);

        void onValiditySave(CardsViewModel.CardItem card, String month, String year);
    }

    /**
     * Sets the layout params explicitly so each row spans the list's width and is as tall as its
     * content.
     */
    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        CardViewBinding binding = CardViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        View view = binding.getRoot();
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        return new CardViewHolder(view, binding);
    }

    public void bindViewHolder(CardViewHolder viewHolder, int position) {
        CardViewBinding binding = viewHolder.binding;
        // Recycled holders may come from a row left in edit mode. Without this reset, a newly
        // bound card could appear editable.
        setEditable(binding.input, false);
        binding.setViewModel(cards.get(position));
        // The holder itself is bound as the layout's card variable, next to the item as its view
        // model.
        binding.setCard(viewHolder);
        // Applies the bindings now rather than on the next frame, so the row shows the new card at
        // once.
        binding.executePendingBindings();
    }

    @Override
    public long getItemId(int position) {
        // Cards are told apart only as far as the hashes of their ids differ.
        return cards.get(position).getId().hashCode();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Switches between read-only display (gray text, not focusable or selectable, no background)
     * and edit mode (dark text, focusable, focused, field background). Edit mode does not turn
     * text selection back on.
     */
    static void setEditable(EditText editText, boolean editable) {
        Context context = editText.getContext();
        if (!editable) {
            editText.setTextColor(ContextCompat.getColor(context, R.color.colorGrayText));
            editText.setFocusable(false);
            editText.setTextIsSelectable(false);
            editText.setFocusableInTouchMode(false);
            // Resource id 0 removes the background entirely.
            editText.setBackgroundResource(0);
        } else {
            editText.setTextColor(ContextCompat.getColor(context, R.color.colorDarkText));
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setBackgroundResource(R.drawable.edit_card_text_field_background);
        }
    }

    /**
     * Returns true only when the value was handed to the listener. For example, "03/2025" splits
     * into "03" and "2025", with lengths 2 and 4, and is saved. "3/2025" fails the month length.
     * "032025" gives a single piece. Pieces after the second are ignored.
     */
    boolean saveValidity(EditText input, CardsViewModel.CardItem card) {
        String value = getValidityText(input);
        String pieces[] = value.split("/");
        Context context = input.getContext();
        // Text with no slash, including empty text, splits into one piece.
        if (pieces.length < 2) {
            Toast.makeText(context, context.getResources().getString(R.string.cards_wrong_validity_format), Toast.LENGTH_LONG).show();
            return false;
        }
        String month = pieces[0];
        String year = pieces[1];
        if (month.length() == 2 && year.length() == 4) {
            // The field is locked and the keyboard hidden before the listener is told, so the row
            // is already read-only when the save request goes out.
            setEditable(input, false);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            listener.onValiditySave(card, month, year);
            return true;
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.cards_wrong_validity_format), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Trimming keeps surrounding spaces from changing the piece lengths checked in saveValidity.
     */
    private static String getValidityText(EditText input) {
        return input.getText().toString().trim();
    }

    /**
     * Inner class so that its callbacks can reach the adapter's listener and saveValidity. It also
     * serves as the click handler for the row's popup menu.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

        CardViewBinding binding;


        CardViewHolder(View itemView, CardViewBinding binding) {
            super(itemView);
            this.binding = binding;
            // The input-mask pattern gives two digits, a fixed slash and four digits, which is the
            // shape saveValidity checks for.
            com.redmadrobot.inputmask.MaskedTextChangedListener mask = new com.redmadrobot.inputmask.MaskedTextChangedListener("[00]{/}[0000]", true, binding.input, null, null);
            binding.input.addTextChangedListener(mask);
            // The mask also acts as the focus listener, replacing any focus listener set earlier.
            binding.input.setOnFocusChangeListener(mask);
            binding.input.setHint(mask.placeholder());
            binding.input.setOnEditorActionListener((TextView textView, int actionId, KeyEvent event) -> {
                // A hardware Enter key or the IME Done action triggers a save. Returning false on
                // success lets the default action run. Returning true on failure consumes it, so
                // the user can correct the text.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    return !saveValidity(binding.input, binding.getViewModel());
                }
                return false;
            });
        }

        /**
         * Anchors a popup with the card_actions menu at v. Clicks are handled by this holder.
         */
        public void showMenu(View v) {
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            popup.setOnMenuItemClickListener(this);
            popup.getMenuInflater().inflate(R.menu.card_actions, popup.getMenu());
            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.changeValidity: {
                    setEditable(binding.input, true);
                    InputMethodManager imm = (InputMethodManager) binding.input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard to open for the field that was just made editable
                    // and focused.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    if (listener != null) {
                        listener.onValidityEdit(binding.input, binding.getViewModel());
                    }
                }
                // This return sits outside the block and ends the changeValidity case.
                return true;
                case R.id.deleteCard:
                    if (listener != null) {
                        listener.onDelete(binding.getViewModel());
                    }
                    return true;
                default:
                    // Unknown ids are left for other handlers.
                    return false;
            }
        }
    }
}

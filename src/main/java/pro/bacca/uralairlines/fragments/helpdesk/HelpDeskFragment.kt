/*
 * A help-desk request form screen: it loads categories through HelpDeskViewModel, lets the user
 * pick a category and then one of its types from dialogs, prefills email and name from loyalty
 * data, and sends the request through the view model. Each text edit and each change of the terms
 * toggle builds a fresh Requirements snapshot with collectRequirements and runs isFormValid on it
 * to set whether the send button is enabled. The category list lives in categories once
 * CategoriesObserver receives it, and the pickers and the type id lookup read it from there. The
 * loyalty lookup is an Rx Maybe started in onStart and disposed in onDestroyView.
 */
package pro.bacca.uralairlines.fragments.helpdesk

import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import pro.bacca.nextVersion.core.common.ErrorDialogs
import pro.bacca.nextVersion.core.common.ResultObserver
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo
import pro.bacca.uralairlines.R
import pro.bacca.uralairlines.ToolbarFragment
import pro.bacca.uralairlines.binding.HelpDeskFragmentBinding
import pro.bacca.uralairlines.g.a.LoyaltyManager
import pro.bacca.uralairlines.utils.CommonUtils

class HelpDeskFragment: ToolbarFragment() {

  /**
   * Snapshot of the form at one moment; typeId is the id found by matching the chosen category and
   * type titles, or null when either title has no match.
   */
  data class Requirements(val email: String?,
                          val fullName: String?,
                          val typeId: String?,
                          val message: String?,
                          val useOfTermsChecked: Boolean)

  lateinit var binding: HelpDeskFragmentBinding
  lateinit var viewModel: HelpDeskViewModel

  /**
   * Stays null until CategoriesObserver gets a successful result, so until then the category
   * picker does nothing and typeId resolves to null.
   */
  var categories: List<HelpDeskCategory>? = null

  private var loyaltyDisposable: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Both observers use the fragment as lifecycle owner, so results are only delivered while the
    // fragment is at least started.
    viewModel = ViewModelProviders.of(this).get(HelpDeskViewModel::class.java)
    viewModel.getCategoriesLiveData().observe(this, CategoriesObserver())
    viewModel.getSendingLiveData().observe(this, SendResultObserver())
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = HelpDeskFragmentBinding.inflate(layoutInflater, null, false)

    binding.categoryText.setOnClickListener {
      categories?.let { showCategoryDialog(it.extractNames()) }
    }

    binding.typeText.setOnClickListener {
      // getTypesFor expects the category text to equal a loaded title, which holds when the text
      // came from the category dialog.
      showTypeDialog(getTypesFor(binding.categoryText.text.toString()))
    }

    binding.sendButton.setOnClickListener {
      val requirements = collectRequirements()
      if (isFormValid(requirements)) {
        // The non-null assertions hold because isFormValid has just rejected null or blank values
        // for each of these fields.
        viewModel.sendHelpDeskRequest(requirements.email!!,
                                      requirements.fullName!!,
                                      requirements.typeId!!,
                                      requirements.message!!)
      }
    }

    binding.emailText.addTextChangedListener(FormTextWatcher())
    binding.initialsText.addTextChangedListener(FormTextWatcher())
    // Besides revalidating, this watcher enables the type field only while a category is present,
    // so a type can only be picked after a category.
    binding.categoryText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        binding.sendButton.isEnabled =
            isFormValid(collectRequirements())
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        binding.typeText.isEnabled = !(s == null || s.isEmpty())
      }

    })
    binding.typeText.addTextChangedListener(FormTextWatcher())
    binding.messageView.addTextChangedListener(FormTextWatcher())

    // The inner toggle view is reached with a safe call, so no listener is attached when it is
    // null.
    binding.toggleButton.toggleButton
        ?.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
          binding.sendButton.isEnabled =
              isFormValid(collectRequirements())
        }

    setLinkedHtml(binding.toggleButton.textView, getString(R.string.helpdesk_term_of_use))

    return binding.root
  }

  /**
   * Parses the HTML, swaps every URLSpan for a ClickableSpan that opens the link in a custom tab,
   * and sets LinkMovementMethod so the spans react to taps.
   */
  fun setLinkedHtml(view: TextView, html: String) {
    val sequence = Html.fromHtml(html)
    val strBuilder = SpannableStringBuilder(sequence)
    val urls = strBuilder.getSpans(0,
                                   sequence.length,
                                   URLSpan::class.java)
    urls.forEach {
      linkUrlSpan(strBuilder, it)
    }
    view.text = strBuilder
    view.movementMethod = LinkMovementMethod.getInstance()
  }

  fun linkUrlSpan(strBuilder: SpannableStringBuilder, span: URLSpan) {
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)
    val cspan = object : ClickableSpan() {

      override fun onClick(view: View) {
        CommonUtils.openCustomTab(span.url, this@HelpDeskFragment.context)
      }
    }
    // The new span is given the same start, end and flags before the old one is removed, so the
    // link keeps its place and behaviour.
    strBuilder.setSpan(cspan, start, end, flags)
    strBuilder.removeSpan(span)
  }

  override fun onStart() {
    super.onStart()
    viewModel.loadCategories()

    // onStart can run many times, so any earlier subscription is disposed first to keep at most
    // one lookup running.
    loyaltyDisposable?.dispose()
    // The lookup runs on the io scheduler and the views are filled on the main thread; if the
    // callable returns null the Maybe completes empty and no field is set, and errors are
    // swallowed.
    loyaltyDisposable = Maybe.fromCallable<JsonLoyaltyFullInfo>(LoyaltyInfoLoader).subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread()).subscribe({ loyaltyFullInfo: JsonLoyaltyFullInfo ->

          binding.emailText.setText(loyaltyFullInfo.userInfo.mail)
          // Name is written as surname, a space, then name: surname "X" and name "Y" give "X Y".
          binding.initialsText.setText(loyaltyFullInfo.userInfo.surname + " " + loyaltyFullInfo.userInfo.name)
        }, { _: Throwable -> })
  }

  override fun getTitle(): String {
    return "Contacts/HelpDesk"
  }

  override fun setupNavigation() {
    // These fields are set before the super call so the base class can use them.
    showBackButton = true
    title = getString(R.string.helpdesk_title)
    super.setupNavigation()
  }


  override fun onDestroyView() {
    // Disposed here because the subscription writes into views of the binding that is torn down
    // with the view.
    loyaltyDisposable?.dispose()
    loyaltyDisposable = null

    super.onDestroyView()
  }

  private fun showCategoryDialog(names: Array<CharSequence>) {
    AlertDialog.Builder(activity!!).setTitle(R.string.helpdesk_hint_category)
        .setCancelable(true).setNegativeButton(R.string.cancel_button, CategoryCancelListener)
        .setItems(names) { _, i ->
          binding.categoryText.setText(names[i])
          // Types belong to a category, so choosing a category clears any type picked earlier.
          binding.typeText.setText("")
        }
        .show()
  }

  private fun showTypeDialog(names: Array<CharSequence>) {
    AlertDialog.Builder(activity!!).setTitle(R.string.helpdesk_hint_type)
        .setCancelable(true).setNegativeButton(R.string.cancel_button, TypeCancelListener)
        .setItems(names) { _, i ->
          binding.typeText.setText(names[i])
        }
        .show()
  }

  private fun List<HelpDeskCategory>.extractNames(): Array<CharSequence> {
    return map { it.title }.toTypedArray()
  }

  /**
   * Returns an empty array when categories is null; first throws if no category title equals c.
   */
  private fun getTypesFor(c: String): Array<CharSequence> {
    return categories?.let {
      it.first { it.title == c }.types.map { it.title }.toTypedArray()
    } ?: emptyArray()
  }

  /**
   * Checks stop at the first failure; all four strings must contain non-blank text and the terms
   * toggle must be checked.
   */
  private fun isFormValid(r: Requirements): Boolean {
    return when {
      r.email.isNullOrBlank() -> false
      r.fullName.isNullOrBlank() -> false
      r.typeId.isNullOrBlank() -> false
      r.message.isNullOrBlank() -> false
      !r.useOfTermsChecked -> false
      else -> true
    }
  }

  private fun showSuccessDialog() {
    // Skipped when the fragment is not attached; pressing OK leaves the screen through
    // onBackPressed.
    activity?.let {
      AlertDialog.Builder(it)
          .setTitle(R.string.helpdesk_send_success_title)
          .setMessage(R.string.helpdesk_send_success_message)
          .setPositiveButton(R.string.ok_button, { _, _ ->
            activity?.onBackPressed()
          })
          .setCancelable(true)
          .show()
    }
  }

  private fun collectRequirements(): Requirements {
    val email = binding.emailText.text.toString()
    val fullName = binding.initialsText.text.toString()
    val category = binding.categoryText.text.toString()
    val type = binding.typeText.text.toString()
    // With category "A" and type "B", this yields the id of type "B" inside category "A"; it is
    // null if categories is null or either title is not found.
    val typeId =
        categories?.let { it.firstOrNull { it.title == category }?.types?.firstOrNull { it.title == type }?.id }
    val message = binding.messageView.text.toString()
    val useOfTerms = binding.toggleButton.isChecked
    return Requirements(email, fullName, typeId, message, useOfTerms)
  }

  /**
   * Does nothing on click; the dialog still closes, as an AlertDialog button does by default.
   */
  private object CategoryCancelListener : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
      //ignore
    }
  }

  private object TypeCancelListener : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
      //ignore
    }
  }

  /**
   * onSuccess and onError hide the progress bar and onEmpty shows it; onSuccess also stores the
   * list, and onError shows the failure when the fragment still has an activity and a view.
   */
  inner class CategoriesObserver: ResultObserver<List<HelpDeskCategory>> () {

    override fun onSuccess(result: List<HelpDeskCategory>) {
      view!!.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.hide()
      categories = result
    }

    override fun onEmpty() {
      view!!.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.show()
    }

    override fun onError(exception: Exception) {
      view!!.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.hide()
      val uiContext = activity
      val uiView = view
      if (uiContext != null && uiView != null) {
        ErrorDialogs.presenter.show(exception, uiContext, uiView)
      }
    }
  }

  /**
   * The Boolean delivered on success is not read; any success hides the progress bar and shows the
   * success dialog.
   */
  inner class SendResultObserver: ResultObserver<Boolean>() {

    override fun onSuccess(r: Boolean) {
      view!!.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.hide()
      showSuccessDialog()
    }

    override fun onEmpty() {
      view!!.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.show()
    }

    override fun onError(exception: Exception) {
      view!!.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.hide()
      val uiContext = activity
      val uiView = view
      if (uiContext != null && uiView != null) {
        ErrorDialogs.presenter.show(exception, uiContext, uiView)
      }
    }
  }

  /**
   * Only afterTextChanged does work, so the button state follows the text after each edit.
   */
  inner class FormTextWatcher: TextWatcher {
    override fun afterTextChanged(s: Editable?) {
      binding.sendButton.isEnabled =
          isFormValid(collectRequirements())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
  }

  /**
   * Runs on the io thread in onStart and returns the user info held by LoyaltyManager, which may
   * be null.
   */
  private object LoyaltyInfoLoader: Callable<JsonLoyaltyFullInfo?> {
    override fun call(): JsonLoyaltyFullInfo? {
      return loadLoyaltyInfo()
    }

    private fun loadLoyaltyInfo(): JsonLoyaltyFullInfo? {
      return LoyaltyManager.getInstance().userInfo
    }
  }
}

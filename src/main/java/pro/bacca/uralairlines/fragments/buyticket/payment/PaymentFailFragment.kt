/*
 * Shows why a payment or ticket issue failed, using the payment, booking and issuing results that
 * newInstance stores as serializable arguments. onCreate reads those arguments back into lateinit
 * fields, and onViewCreated then logs them, fills in the booking and order numbers, picks an error
 * message and wires the buttons. One status condition decides both whether the message is
 * highlighted and whether tapping it opens the support chat, so those two checks must stay in
 * step. The other buttons lead back to the main screen, start a support call or open a prefilled
 * error email.
 */
package pro.bacca.uralairlines.fragments.buyticket.payment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonIssueTicketsStatus
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus
import pro.bacca.uralairlines.BaseFragment
import pro.bacca.uralairlines.MainActivity
import pro.bacca.uralairlines.R
import pro.bacca.uralairlines.fragments.contacts.ChatHelper
import pro.bacca.uralairlines.model.CreatePaymentResult
import pro.bacca.uralairlines.model.MakeBookingResult
import pro.bacca.uralairlines.model.PaymentFinishResult
import pro.bacca.uralairlines.utils.UriOpener
import pro.bacca.uralairlines.webim.webimchat.WebimChatActivityStarter

class PaymentFailFragment : BaseFragment() {

    companion object Factory {
        /**
         * The three keys written here must match the ones onCreate checks and reads back.
         */
        fun newInstance(createPaymentResult: CreatePaymentResult,
                        bookingResult: MakeBookingResult,
                        waitTicketsIssuingResult: PaymentFinishResult) : PaymentFailFragment {
            val fragment = PaymentFailFragment()
            val bundle = Bundle()
            bundle.putSerializable("createPaymentResult", createPaymentResult)
            bundle.putSerializable("bookingResult", bookingResult)
            bundle.putSerializable("waitTicketsIssuingResult", waitTicketsIssuingResult)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each getter looks its view up again on every access and fails its non-null assertion when
     * the fragment has no view, so these can be used only while the view exists.
     */
    private val textview_booking_number get() = view!!.findViewById<TextView>(R.id.textview_booking_number)!!
    private val textview_ticket_number get() = view!!.findViewById<TextView>(R.id.textview_ticket_number)!!
    private val error_text get() = view!!.findViewById<TextView>(R.id.error_text)!!
    private val close get() = view!!.findViewById<View>(R.id.close)!!
    private val button_call_on_payment_error get() = view!!.findViewById<View>(R.id.button_call_on_payment_error)!!
    private val button_say_on_payment_error get() = view!!.findViewById<View>(R.id.button_say_on_payment_error)!!

    /**
     * Assigned only in onCreate, and only when all three argument keys are present; the view setup
     * methods read them afterwards.
     */
    lateinit var createPaymentResult: CreatePaymentResult
    lateinit var bookingResult: MakeBookingResult
    lateinit var waitTicketsIssuingResult: PaymentFinishResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // If the arguments are missing, or any of the three keys is absent, the fields stay
        // unassigned and the main activity is started instead.
        if (args == null) {
            // to main activity
            startActivity(MainActivity.createIntent(context))
        } else {
            if (!args.containsKey("createPaymentResult")
                    || !args.containsKey("bookingResult")
                    || !args.containsKey("waitTicketsIssuingResult")) {
                // to main activity
                startActivity(MainActivity.createIntent(context))
            } else {
                createPaymentResult = args.getSerializable("createPaymentResult") as CreatePaymentResult
                bookingResult = args.getSerializable("bookingResult") as MakeBookingResult
                waitTicketsIssuingResult = args.getSerializable("waitTicketsIssuingResult") as PaymentFinishResult
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.payment_fail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // logState and bindViews read the fields filled in onCreate, and bindViews sets the error
        // text before the listeners are attached.
        logState()
        bindViews()
        setupListeners()
    }

    private fun logState() {
        // Writes both statuses to standard output.
        println("PaymentFail state. "
                + "checkIssueTicketsTaskState=${waitTicketsIssuingResult.issueTicketsStatus}, "
                + "processPaymentFinishTaskState=${waitTicketsIssuingResult.paymentFinishResponse.status}")
    }

    private fun bindViews() {
        textview_booking_number.text = bookingResult.bookingNumber
        // The order id from the payment result is shown as the ticket number.
        textview_ticket_number.text = createPaymentResult.orderId

        showErrorText(waitTicketsIssuingResult)
    }

    private fun setupListeners() {
        close.setOnClickListener { startActivity(MainActivity.createIntent(context)) }
        button_call_on_payment_error.setOnClickListener { UriOpener.callSupport(context) }

        val issueTicketsStatus = waitTicketsIssuingResult.issueTicketsStatus
        // Because && binds tighter than ||, this means WAITING, or not FAIL with issue status
        // IN_PROGRESS or FAIL_ISSUED. It is the same condition that showErrorText uses to
        // highlight, so only the highlighted messages open the chat when tapped.
        if (waitTicketsIssuingResult.paymentFinishResponse.status == JsonPaymentStatus.WAITING ||
                waitTicketsIssuingResult.paymentFinishResponse.status != JsonPaymentStatus.FAIL &&
                (issueTicketsStatus == JsonIssueTicketsStatus.IN_PROGRESS ||
                issueTicketsStatus == JsonIssueTicketsStatus.FAIL_ISSUED)) {
            error_text.setOnClickListener {
                WebimChatActivityStarter.start(context, ChatHelper.companion.buildChatParams());
            }
        }

        button_say_on_payment_error.setOnClickListener {
            // The text is read at click time, so the email body holds whatever message
            // showErrorText set, then a blank line and the booking and transaction numbers.
            val sb = StringBuilder(error_text.text.toString())
            sb.append("\n")
                    .append("\n").append(getString(R.string.text_booking_number)).append(bookingResult.bookingNumber)
                    .append("\n").append(getString(R.string.text_transaction_number)).append(createPaymentResult.orderId)
            UriOpener.sendEmail(activity, getString(R.string.error_report_email),
                    sb.toString(), getString(R.string.error_message_title))
        }
    }

    private fun showErrorText(waitTicketsIssuingResult: PaymentFinishResult) {
        val processPaymentFinishResponse = waitTicketsIssuingResult.paymentFinishResponse
        val issueTicketsStatus = waitTicketsIssuingResult.issueTicketsStatus
        // Payment status is checked before issue status. For example, WAITING together with
        // FAIL_SAVED gives the not-finished message plus the support message, not the local-save
        // one. When no branch matches, the text is empty.
        val errorMessage = if (processPaymentFinishResponse.status == JsonPaymentStatus.FAIL) {
            getString(R.string.payment_fragment_error_payment_failed)
        } else if (processPaymentFinishResponse.status == JsonPaymentStatus.WAITING) {
            getString(R.string.payment_fragment_error_payment_not_finished) +
                    getString(R.string.please_contact_support_message)
        } else if (issueTicketsStatus == JsonIssueTicketsStatus.IN_PROGRESS) {
            getString(R.string.payment_fragment_error_waitTicketsIssuing_result_unknown) +
                    getString(R.string.please_contact_support_message)
        } else if (issueTicketsStatus == JsonIssueTicketsStatus.FAIL_ISSUED) {
            getString(R.string.payment_fragment_error_checkIssueTickets_status_fail) +
                    getString(R.string.please_contact_support_message)
        } else if (issueTicketsStatus == JsonIssueTicketsStatus.FAIL_SAVED) {
            getString(R.string.payment_fragment_error_local_save_trouble)
        } else {
            ""
        }
        // These are exactly the branches above that append the support-contact text. FAIL,
        // FAIL_SAVED and empty messages are set as plain text without spans.
        if (processPaymentFinishResponse.status == JsonPaymentStatus.WAITING ||
                processPaymentFinishResponse.status != JsonPaymentStatus.FAIL &&
                (issueTicketsStatus == JsonIssueTicketsStatus.IN_PROGRESS ||
                issueTicketsStatus == JsonIssueTicketsStatus.FAIL_ISSUED)) {
            error_text.text = highlightErrorText(errorMessage)
        } else {
            error_text.text = errorMessage
        }
    }

    // Colours and underlines the last 20 characters of the message
    private fun highlightErrorText(errorString: String) : SpannableString {
        // Both spans cover the range from length minus 20 to length; the colour span is exclusive
        // at both ends, and the underline uses flags 0. For a 50-character message, the range is
        // indices 30 to 50.
        val text = SpannableString(errorString)
        text.setSpan(ForegroundColorSpan(Color.BLUE), errorString.length - 20, errorString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(UnderlineSpan(), errorString.length - 20, errorString.length, 0)

        return text
    }

    /**
     * Only delegates to the superclass; after this the view getters above can no longer be used.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

// Stand-in for the carrier's payment service (billing): orders for a booking's tickets or its unpaid extras,
// the stand-in's own payment page, and saved cards (bindings) per loyalty account with a page to add them.
// It takes no payments: every order answers unpaid, unless test code sets `paid` (nothing else does).
package stub.server;

import static stub.server.BackendHandlers.code;
import static stub.server.BackendHandlers.escape;
import static stub.server.BackendHandlers.fail;
import static stub.server.BackendHandlers.html;
import static stub.server.BackendHandlers.log;
import static stub.server.BackendHandlers.o;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import stub.server.BackendHandlers.Page;
import stub.server.BackendHandlers.Req;
import stub.server.BackendHandlers.Route;
import stub.server.Bookings.Booking;
import stub.server.Bookings.Service;
import stub.server.Bookings.Ticket;

final class Billing {
    /** Set by tests only: orders then count as paid. */
    static volatile boolean paid;

    private static final class Order {
        final String id = code(16, "0123456789abcdef");
        final Booking booking;
        final boolean tickets;
        final long amount;
        boolean finished;

        Order(Booking booking, boolean tickets, long amount) {
            this.booking = booking;
            this.tickets = tickets;
            this.amount = amount;
        }
    }

    private final BackendHandlers bh;
    private final Map<String, Order> orders = new HashMap<>();

    Billing(BackendHandlers bh) {
        this.bh = bh;
    }

    void routes(Map<String, Route> r, Map<String, Page> pages) {
        r.put("payment/createPayment", this::create);
        r.put("payment/checkPayment", this::finish);
        r.put("payment/processPaymentFinish", this::finish);
        r.put("payment/findAllBindings", q -> o("bindings", bh.loyalty.account(q, true).bindings.values()));
        r.put("payment/updateBindingExpiryDate", q -> {
            binding(q).put("expiryDate", q.obj("newExpiryDate"));
            return null;
        });
        r.put("payment/deleteBinding", q -> {
            binding(q);
            bh.loyalty.account(q, true).bindings.remove(q.str("bindingId"));
            return null;
        });
        r.put("payment/getBindingsPageUrl", q -> {
            bh.loyalty.account(q, true);
            return q.base + "stub/cards?t=" + q.token();
        });
        pages.put("pay", this::payPage);
        pages.put("pay/end", (ex, p, base) -> html(ex, "Payment", "<p>You may return to the app.</p>"));
        pages.put("cards", this::cardsPage);
    }

    private Map<String, Object> binding(Req q) {
        Map<String, Object> b = bh.loyalty.account(q, true).bindings.get(q.str("bindingId"));
        if (b == null) {
            throw fail(q, "No such card", "Карта не найдена");
        }
        return b;
    }

    private Object create(Req q) {
        Booking b = bh.bookings.bookings.get(String.valueOf(q.str("bookingNumber")).toUpperCase());
        boolean tickets = q.body.has("ticketPayment") && q.body.get("ticketPayment").getAsBoolean();
        if (b == null || tickets && b.paid) {
            throw fail(q, b == null ? "No such booking" : "The booking is paid already",
                    b == null ? "Бронирование не найдено" : "Бронирование уже оплачено");
        }
        long amount = tickets ? b.total : unpaid(b, false);
        if (amount == 0) {
            throw fail(q, "There is nothing to pay", "Нечего оплачивать");
        }
        Order order = orders.values().stream().filter(x -> x.booking == b && x.tickets == tickets && !x.finished
                && x.amount == amount).findFirst().orElse(null);
        boolean existed = order != null;
        if (order == null) {
            order = new Order(b, tickets, amount);
            orders.put(order.id, order);
        }
        return o("orderId", order.id, "formUrl", q.base + "stub/pay?orderId=" + order.id,
                "endUrl", q.base + "stub/pay/end", "paymentAlreadyExist", existed);
    }

    /** Sum of the extras not paid yet; with settle, marks them paid. */
    private static long unpaid(Booking b, boolean settle) {
        long sum = 0;
        for (Ticket t : b.tickets) {
            for (Service s : t.services.values()) {
                if (s.status.equals("UNPAID")) {
                    sum += s.price;
                    s.status = settle ? "APPROVED" : s.status;
                }
            }
        }
        return sum;
    }

    /** checkPayment and processPaymentFinish: unpaid unless a test set paid; a paid order issues tickets or extras. */
    private Object finish(Req q) {
        Order order = orders.get(q.str("orderId"));
        if (order == null) {
            throw fail(q, "No such payment", "Платёж не найден");
        }
        if (!paid) {
            return o("status", "FAIL", "statusDescription", q.ru() ? "Оплата не произведена" : "The payment was not made");
        }
        if (!order.finished) {
            order.finished = true;
            Booking b = order.booking;
            if (order.tickets) {
                b.paid = true;
                for (Ticket t : b.tickets) {
                    Loyalty.Account member = bh.loyalty.accounts.get(BackendHandlers.str(t.pax, "loyaltyNumber"));
                    if (member == null) {
                        member = bh.loyalty.accounts.values().stream().filter(a -> b.holders.contains("acc:" + a.card))
                                .findFirst().orElse(null);
                    }
                    if (member != null) {
                        bh.loyalty.accrue(member, t.number, t.price * b.fare.profit() / 100, b.legs());
                    }
                }
            } else {
                unpaid(b, true);
            }
            log("order " + order.id + " paid: booking " + b.number + ", " + order.amount + " RUB");
        }
        return o("status", "OK", "statusDescription", null);
    }

    private void payPage(HttpExchange ex, Map<String, String> p, String base) throws IOException {
        Order order = orders.get(p.get("orderId"));
        if (order == null) {
            html(ex, "Payment", "<p>No such order.</p>");
            return;
        }
        html(ex, "Payment", "<p>Booking " + order.booking.number + ": " + order.amount + " RUB</p><p id=\"status\">"
                + (paid ? "Paid." : "Not paid: this stand-in takes no payments.") + "</p><p><a id=\"back\" href=\""
                + base + "stub/pay/end?orderId=" + order.id + "\">Return to the app</a></p>");
    }

    /** The saved-cards page of an account: its cards and a form adding one (16 digits and an expiry date). */
    private void cardsPage(HttpExchange ex, Map<String, String> p, String base) throws IOException {
        Loyalty.Account a = bh.loyalty.byToken(p.get("t"));
        if (a == null) {
            html(ex, "Cards", "<p>Log in first.</p>");
            return;
        }
        String pan = p.getOrDefault("pan", "").replaceAll("\\D", "");
        String note = "";
        if (pan.length() == 16) {
            String id = code(12, "0123456789abcdef");
            a.bindings.put(id, o("id", id, "expiryDate", o("month", Integer.parseInt(p.getOrDefault("month", "12")),
                            "year", Integer.parseInt(p.getOrDefault("year", "2030"))),
                    "maskedPan", pan.substring(0, 6) + "******" + pan.substring(12)));
            log("card " + pan.substring(12) + " saved for " + a.card);
        } else if (p.containsKey("pan")) {
            note = "<p>A card number has 16 digits.</p>";
        }
        StringBuilder list = new StringBuilder("<ul>");
        a.bindings.values().forEach(b -> list.append("<li>").append(escape(String.valueOf(b.get("maskedPan")))).append("</li>"));
        html(ex, "Cards", list + "</ul>" + note + "<form method=\"post\"><input type=\"hidden\" name=\"t\" value=\""
                + escape(p.get("t")) + "\"><input name=\"pan\" placeholder=\"card number\"><input name=\"month\" size=\"2\">"
                + "<input name=\"year\" size=\"4\"><button type=\"submit\">Add</button></form>");
    }
}

// Stand-in for the carrier's loyalty service: accounts made by signOn + activateAccount (the code it
// "sends" goes to the stand-in's log), log-in by password or a linked social network, profile, bonus
// history and balance, mailing subscriptions, password restore and the help desk.
package stub.server;

import static stub.server.BackendHandlers.code;
import static stub.server.BackendHandlers.date;
import static stub.server.BackendHandlers.fail;
import static stub.server.BackendHandlers.jdate;
import static stub.server.BackendHandlers.log;
import static stub.server.BackendHandlers.o;
import static stub.server.BackendHandlers.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stub.server.BackendHandlers.Fail;
import stub.server.BackendHandlers.Req;
import stub.server.BackendHandlers.Route;
import stub.server.Data.Leg;

final class Loyalty {
    record Entry(int id, String name, LocalDate date, long amount, String ticket, List<Object> routes) {
    }

    static final class Account {
        final String card;
        String password;
        final JsonObject info;
        final LocalDate created = LocalDate.now();
        final Set<String> mailings = new LinkedHashSet<>();
        final Set<String> socials = new LinkedHashSet<>();
        final List<Entry> history = new ArrayList<>();
        /** Saved payment cards (Billing): id -> {id, expiryDate, maskedPan}. */
        final Map<String, Map<String, Object>> bindings = new LinkedHashMap<>();

        Account(String card, String password, JsonObject info) {
            this.card = card;
            this.password = password;
            this.info = info;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> activationCodes = new HashMap<>();
    private final Map<String, String> restoreCodes = new HashMap<>();

    void routes(Map<String, Route> r) {
        r.put("loyalty/signOn", this::signOn);
        r.put("loyalty/activateAccount", this::activate);
        r.put("loyalty/logIn", this::logIn);
        r.put("loyalty/logOut", q -> {
            tokens.remove(q.token());
            return null;
        });
        r.put("loyalty/getFullInfo", q -> fullInfo(account(q, true)));
        r.put("loyalty/updateUserInfo", q -> {
            Account a = account(q, true);
            for (Map.Entry<String, JsonElement> e : q.obj("userInfo").entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    a.info.add(e.getKey(), e.getValue());
                }
            }
            return null;
        });
        r.put("loyalty/getHistory", this::history);
        r.put("loyalty/getAllMailingSubscriptionStatuses", q -> {
            List<Object> statuses = new ArrayList<>();
            for (String[] m : Data.MAILINGS) {
                statuses.add(o("code", m[0], "title", m[q.ru() ? 2 : 1]));
            }
            return o("statuses", statuses);
        });
        r.put("loyalty/getSelectedMailingSubscriptionStatuses", q -> o("codes", account(q, true).mailings));
        r.put("loyalty/updateMailingSubscriptionStatuses", q -> {
            Account a = account(q, true);
            a.mailings.clear();
            q.body.getAsJsonArray("codes").forEach(c -> a.mailings.add(c.getAsString()));
            return null;
        });
        r.put("loyalty/getHelpDeskRequestTypes", q -> {
            List<Object> categories = new ArrayList<>();
            for (String[][] c : Data.HELP_DESK) {
                List<Object> types = new ArrayList<>();
                for (int i = 1; i < c.length; i++) {
                    types.add(o("id", c[i][0], "title", c[i][q.ru() ? 2 : 1]));
                }
                categories.add(o("title", c[0][q.ru() ? 1 : 0], "types", types));
            }
            return o("categories", categories);
        });
        r.put("loyalty/sendHelpDeskRequest", q -> {
            String type = q.str("requestTypeId"), mail = q.str("userEmail");
            boolean known = java.util.Arrays.stream(Data.HELP_DESK).anyMatch(c -> java.util.Arrays.stream(c)
                    .anyMatch(t -> t[0].equals(type)));
            if (!known || mail == null || !mail.contains("@")) {
                throw fail(q, "Check the e-mail and the request type", "Проверьте e-mail и тип обращения");
            }
            log("help desk request (" + type + ") from " + q.str("userFullName") + " <" + mail + ">: " + q.str("message"));
            return null;
        });
        r.put("loyalty/requestPasswordRestoreCode", q -> {
            Account a = find(q.str("cardOrPhoneOrEmail"));
            if (a == null) {
                throw fail(q, "No member with these details", "Участник с такими данными не найден");
            }
            String code = code(6, "0123456789");
            restoreCodes.put(a.card, code);
            log("password restore code for card " + a.card + " (by " + q.str("type") + "): " + code);
            return null;
        });
        r.put("loyalty/validateCodeAndChangePassword", q -> {
            String card = q.str("cardNumber"), password = q.str("password");
            boolean ok = accounts.containsKey(card) && q.str("restoreCode") != null
                    && q.str("restoreCode").equals(restoreCodes.get(card)) && password != null && !password.isEmpty();
            if (ok) {
                accounts.get(card).password = password;
                restoreCodes.remove(card);
            }
            return String.valueOf(ok);
        });
    }

    private static String contact(JsonObject info) {
        String mail = str(info, "mail");
        return mail != null && !mail.isEmpty() ? mail.toLowerCase() : str(info, "phone");
    }

    /** An account by card number, e-mail or phone. */
    Account find(String login) {
        if (login == null) {
            return null;
        }
        String digits = lastTen(login);
        for (Account a : accounts.values()) {
            String phone = str(a.info, "phone");
            if (a.card.equals(login) || login.equalsIgnoreCase(str(a.info, "mail"))
                    || phone != null && digits.length() == 10 && digits.equals(lastTen(phone))) {
                return a;
            }
        }
        return null;
    }

    /** A phone number's last ten digits: +7 900 ... and 8 900 ... are the same number. */
    private static String lastTen(String phone) {
        String digits = phone.replaceAll("\\D", "");
        return digits.substring(Math.max(0, digits.length() - 10));
    }

    /** The account of the request's auth token; an unknown token (or none, when required) is JsonAuthTokenInvalidError. */
    Account account(Req q, boolean required) {
        String token = q.token();
        Account a = token == null ? null : tokens.get(token);
        if (a == null && (token != null || required)) {
            throw new Fail("JsonAuthTokenInvalidError", o("message", token == null ? "not logged in" : "auth token is invalid"));
        }
        return a;
    }

    Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    private Object signOn(Req q) {
        JsonObject info = q.obj("userInfo");
        String contact = info == null ? null : contact(info);
        if (contact == null || contact.isEmpty()) {
            throw fail(q, "Give an e-mail or a phone number", "Укажите e-mail или телефон");
        }
        if (find(contact) != null) {
            throw fail(q, "A member with this e-mail or phone already exists", "Участник с таким e-mail или телефоном уже есть");
        }
        String code = code(6, "0123456789");
        activationCodes.put(contact, code);
        log("activation code for " + contact + ": " + code);
        return null;
    }

    private Object activate(Req q) {
        JsonObject info = q.obj("userInfo");
        String contact = info == null ? null : contact(info);
        String password = q.str("password");
        if (contact == null || !activationCodes.containsKey(contact) || !activationCodes.get(contact).equals(q.str("code"))) {
            throw fail(q, "Wrong code", "Неверный код");
        }
        if (password == null || password.isEmpty()) {
            throw fail(q, "Set a password", "Задайте пароль");
        }
        String card;
        do {
            card = code(1, "123456789") + code(8, "0123456789");
        } while (accounts.containsKey(card));
        Account a = new Account(card, password, info);
        for (String[] m : Data.MAILINGS) {
            a.mailings.add(m[0]);
        }
        a.history.add(new Entry(1, q.ru() ? "Приветственные бонусы" : "Welcome bonus", a.created, 500, null, List.of()));
        accounts.put(card, a);
        activationCodes.remove(contact);
        log("account with card " + card + " made for " + contact);
        return null;
    }

    private Object logIn(Req q) {
        JsonObject login = q.obj("loginInfo"), social = q.obj("socialAuthInfo");
        Account a = null;
        if (login != null) {
            a = find(str(login, "login"));
            if (a == null || !a.password.equals(str(login, "password"))) {
                throw fail(q, "Wrong login or password", "Неверный логин или пароль");
            }
        }
        if (social != null) {
            String key = str(social, "networkName") + ":" + str(social, "userId");
            String token = str(social, "accessToken");
            Account linked = accounts.values().stream().filter(x -> x.socials.contains(key)).findFirst().orElse(null);
            if (token == null || token.isEmpty()) {
                String en = "The social network's token is missing", ru = "Нет токена соцсети";
                throw new Fail("JsonInvalidSocialAuthError", o("message", en, "humanReadableMsg", q.ru() ? ru : en));
            }
            if (a == null && linked == null) {
                throw fail(q, "This social network account is not linked to a member", "Этот аккаунт соцсети не привязан к участнику");
            }
            if (a != null) {
                if (linked != null) {
                    linked.socials.remove(key);
                }
                a.socials.add(key);
            } else {
                a = linked;
            }
        }
        if (a == null) {
            throw fail(q, "Wrong login or password", "Неверный логин или пароль");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        return o("authToken", token, "loyaltyFullInfo", fullInfo(a), "evdenorUserId", "U6-" + a.card);
    }

    private Object history(Req q) {
        Account a = account(q, true);
        LocalDate from = date(q.obj("fromDate")), till = date(q.obj("till"));
        List<Object> elements = new ArrayList<>();
        for (Entry e : a.history) {
            if ((from == null || !e.date().isBefore(from)) && (till == null || !e.date().isAfter(till))) {
                elements.add(o("id", e.id(), "name", e.name(), "date", jdate(e.date()), "amount", e.amount(),
                        "ticketNumber", e.ticket(), "routes", e.routes()));
            }
        }
        return o("elements", elements);
    }

    /** Bonuses for a paid flight ticket: the fare's share of the price. */
    void accrue(Account a, String ticket, long amount, List<Leg> legs) {
        List<Object> routes = new ArrayList<>();
        legs.forEach(l -> routes.add(o("departureIata", l.s().from(), "arrivalIata", l.s().to(), "date", jdate(l.date()))));
        a.history.add(new Entry(a.history.size() + 1, "U6-" + legs.get(0).s().num(), legs.get(0).date(), amount, ticket, routes));
    }

    Map<String, Object> fullInfo(Account a) {
        LocalDate now = LocalDate.now();
        long total = 0, year = 0, month = 0, qualifying = 0;
        int flightsYear = 0, flightsMonth = 0;
        LocalDate lastFlight = null;
        for (Entry e : a.history) {
            total += e.amount();
            boolean thisYear = e.date().getYear() == now.getYear();
            boolean thisMonth = thisYear && e.date().getMonth() == now.getMonth();
            year += thisYear ? e.amount() : 0;
            month += thisMonth ? e.amount() : 0;
            if (e.ticket() != null) {
                qualifying += thisYear ? e.amount() : 0;
                flightsYear += thisYear ? 1 : 0;
                flightsMonth += thisMonth ? 1 : 0;
                lastFlight = lastFlight == null || e.date().isAfter(lastFlight) ? e.date() : lastFlight;
            }
        }
        String level = flightsYear >= 25 || qualifying >= 25000 ? "GOLD" : flightsYear >= 10 || qualifying >= 10000 ? "SILVER" : "BLUE";
        long nextBonus = level.equals("GOLD") ? 0 : (level.equals("SILVER") ? 25000 : 10000) - qualifying;
        int nextFlights = level.equals("GOLD") ? 0 : (level.equals("SILVER") ? 25 : 10) - flightsYear;
        Map<String, Object> balance = o("bonusLevelUp", Math.max(nextBonus, 0), "bonusMonth", month, "bonusYear", year,
                "currencyBalance", total, "bonuses", total, "flightLevelUp", Math.max(nextFlights, 0),
                "flightMonth", flightsMonth, "flightYear", flightsYear, "giftFlights", 0,
                "lastFlightDate", jdate(lastFlight), "levelBonus", qualifying, "levelPoints", flightsYear,
                "levelStartDate", jdate(a.created), "qualifyingBonuses", qualifying);
        return o("userInfo", a.info, "cardNumber", a.card, "cardLevelType", level,
                "qrString", "U6:" + a.card + ":" + str(a.info, "surname"), "expireDate", jdate(a.created.plusYears(3)),
                "balance", balance);
    }
}

/*
 * Keeps the player's balances in the repository's BalanceState and tells listeners when they
 * change. Each server balance answer goes through balancesHandler to onBalances, which merges it
 * into the stored map, updates the currency and calls changed; onLogout empties the map through
 * the same path. The getters and formatMoney read the same stored state, so they show whatever the
 * last merge or logout left there. subscribe has to be called again for each new network manager,
 * or its answers never reach onBalances.
 */
package com.bralevo.middle.userservice;

import android.content.Context;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.data.Repository;
import com.bralevo.ums.gateway.authentication.messages.DynamicBalancesInfo;
import com.bralevo.ums.gateway.authentication.messages.GetDynamicBalancesResponse;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.network.NCNetworkManager;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The player's balances, kept in the user info's BalanceState from the server's dynamic-balance
 * answers: sent after the casino login, when asked, and whenever a balance changes.
 */
public class BalanceManager {
    /**
     * Key of the real-money balance; only an answer that carries this key sends the
     * real_balance_update analytics event.
     */
    private static final String REAL_BALANCE = "casino_gaming_balance";

    private final Context context;
    private final Repository repository;
    private final Analytics analytics;
    /**
     * Carries no value, only the fact of a change, and keeps no history, so a subscriber hears
     * only changes made after it subscribed.
     */
    private final PublishSubject<Void> balanceStateSubject = PublishSubject.create();
    /**
     * Holds the latest state for new subscribers; until the first change or logout it has nothing
     * to give.
     */
    private final BehaviorSubject<BalanceState> gameBalanceStateSubject = BehaviorSubject.create();
    /**
     * Kept as one instance in a field because removeHandler in subscribe finds the handler by this
     * instance; a new handler per call could not be removed.
     */
    private final IEventHandler<GetDynamicBalancesResponse> balancesHandler = new IEventHandler<GetDynamicBalancesResponse>() {
        @Override
        public void onEvent(GetDynamicBalancesResponse response) {
            onBalances(response.getData());
        }
    };

    public BalanceManager(Context context, Repository repository, Analytics analytics) {
        this.context = context;
        this.repository = repository;
        this.analytics = analytics;
    }

    /**
     * Listens for balances on a new connection (once, however often it is called).
     */
    public void subscribe(NCNetworkManager networkManager) {
        networkManager.removeHandler(balancesHandler, GetDynamicBalancesResponse.class);
        networkManager.registerEventHandler(balancesHandler, GetDynamicBalancesResponse.class);
    }

    public void onLogout() {
        BalanceState state = repository.getUserInfo().getBalanceInfo();
        // The currency id is left as it is; with an empty map getTotalBalance returns "" and
        // getSplitBalances returns an empty map.
        state.setBalances(Collections.<String, Long>emptyMap());
        changed(state);
    }

    /**
     * Emits whenever the balances change.
     */
    public Observable<Void> getBalanceStateObservable() {
        return balanceStateSubject;
    }

    /**
     * The balances for the games: the last state at once, then each change.
     */
    public Observable<BalanceState> getGameBalanceStateObservable() {
        return gameBalanceStateSubject;
    }

    /**
     * The sum of the balances, formatted; empty while none is known.
     */
    public String getTotalBalance() {
        Map<String, Long> balances = repository.getUserInfo().getBalanceInfo().getBalances();
        long total = 0;
        // Adds the raw cent values, e.g. {casino_gaming_balance: 1250, bonus: 500} gives 1750,
        // which formatMoney shows as 17.50 in the player's currency.
        for (Long balance : balances.values()) {
            total += balance;
        }
        return balances.isEmpty() ? "" : formatMoney(total);
    }

    /**
     * Each balance type, formatted, when there is more than one to show apart.
     */
    public Map<String, String> getSplitBalances() {
        Map<String, Long> balances = repository.getUserInfo().getBalanceInfo().getBalances();
        Map<String, String> split = new LinkedHashMap<>();
        // With a single balance type the total already shows it, so nothing is split out; the
        // LinkedHashMap keeps the order in which the stored map gives its entries.
        if (balances.size() > 1) {
            for (Map.Entry<String, Long> balance : balances.entrySet()) {
                split.put(balance.getKey(), formatMoney(balance.getValue()));
            }
        }
        return split;
    }

    /**
     * Cents in the player's currency, in the device's language.
     */
    public String formatMoney(long amount) {
        String currencyId = repository.getUserInfo().getBalanceInfo().getCurrencyId();
        NumberFormat format;
        try {
            format = NumberFormat.getCurrencyInstance(context.getResources().getConfiguration().locale);
            // Currency.getInstance throws for a null or unknown currency code, and both cases land
            // in the catch, which falls back to a plain number with two decimals and no currency
            // sign.
            format.setCurrency(Currency.getInstance(currencyId));
        } catch (RuntimeException unknownCurrency) {
            format = NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale);
            format.setMinimumFractionDigits(2);
        }
        // Turns cents into whole units, e.g. 1999 becomes 19.99.
        return format.format(amount / 100.0);
    }

    private void onBalances(DynamicBalancesInfo info) {
        BalanceState state = repository.getUserInfo().getBalanceInfo();
        // Works on a copy so that balance types missing from the answer keep their old values,
        // e.g. stored {a: 100, b: 200} and answer {b: 50} give {a: 100, b: 50}.
        Map<String, Long> balances = new HashMap<>(state.getBalances());
        balances.putAll(info.getBalances());
        // An answer without a currency keeps the one already stored.
        if (info.getCurrency() != null) {
            state.setCurrencyId(info.getCurrency());
        }
        state.setBalances(balances);
        // Runs after the currency is stored, so the event's amount is formatted in the currency
        // this answer just set.
        if (info.getBalances().containsKey(REAL_BALANCE)) {
            analytics.sendEvent(Events.just("real_balance_update")
                    .withPlaceholder("{amount}", formatMoney(info.getBalances().get(REAL_BALANCE)))
                    .withPlaceholder("{currency}", state.getCurrencyId()));
        }
        changed(state);
    }

    private void changed(BalanceState state) {
        balanceStateSubject.onNext(null);
        gameBalanceStateSubject.onNext(state);
    }
}

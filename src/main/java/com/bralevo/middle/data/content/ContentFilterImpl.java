/*
 * Filters config items by the user's login and deposit state and re-evaluates whenever either flag
 * changes. Both public methods build on one stream of user states that starts with the current
 * state; filter emits the allowed sublist each time, and filterItem emits the item or fails.
 */
package com.bralevo.middle.data.content;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;
import com.bralevo.unified.commons.model.filter.Visibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;

public class ContentFilterImpl implements ContentFilter {
    private final UserService userService;

    public ContentFilterImpl(UserService userService, Repository repository) {
        this.userService = userService;
    }

    @Override
    public <T extends FilteredItem> Observable<List<T>> filter(List<T> items) {
        return userStates().map(userState -> {
            List<T> allowed = new ArrayList<>();
            // Each emission builds a fresh list that keeps the items' order.
            for (T item : items) {
                if (isAllowed(item, userState)) {
                    allowed.add(item);
                }
            }
            return allowed;
        });
    }

    @Override
    public <T extends FilteredItem> Observable<T> filterItem(T item) {
        // An error ends the stream, so once the item is filtered out the subscriber gets no
        // further state changes.
        return userStates().flatMap(userState -> isAllowed(item, userState)
                ? Observable.just(item)
                : Observable.<T>error(new NoSuchElementException("Filtered out for this user")));
    }

    /**
     * The current state first, then each change that can alter what is allowed.
     */
    private Observable<UserState> userStates() {
        // defer reads getUserState at subscription, not when userStates is called, and only a
        // change in isLoggedIn or withDeposit passes: (false, false) then (true, false) emits
        // twice, and a repeat of (true, false) does not.
        return Observable.defer(() -> userService.getUserStateObservable().startWith(userService.getUserState()))
                .distinctUntilChanged(userState -> Arrays.asList(userState.isLoggedIn, userState.withDeposit));
    }

    private static boolean isAllowed(FilteredItem item, UserState userState) {
        Filter filter = item.getFilter();
        Visibility allowed = filter != null ? filter.getAllowedUserState() : null;
        if (allowed == null) {
            return true;
        }
        // Any value other than loggedOut and loggedIn falls to the default, which needs a
        // logged-in user with a deposit.
        switch (allowed) {
            case loggedOut:
                return !userState.isLoggedIn;
            case loggedIn:
                return userState.isLoggedIn;
            default:
                return userState.isLoggedIn && userState.withDeposit;
        }
    }
}

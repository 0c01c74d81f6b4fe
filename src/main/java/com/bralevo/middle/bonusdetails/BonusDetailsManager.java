package com.bralevo.middle.bonusdetails;

import com.bralevo.middle.ums.UmsService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The game codes a bonus can be played on.
 */
public class BonusDetailsManager {
    private final UmsService umsService;

    public BonusDetailsManager(UmsService umsService) {
        this.umsService = umsService;
    }

    /**
     * An ArrayList on the main thread; empty when the bonus has no games or the server refuses,
     * as the caller shows nothing then.
     */
    public Observable<List<String>> requestBonusDetailsGameCodes(String bonusId) {
        return umsService.getBonusDetails(bonusId)
                .map(info -> {
                    List<String> codes = new ArrayList<>();
                    if (info.getGamingContexts() != null) {
                        codes.addAll(info.getGamingContexts());
                    }
                    return codes;
                })
                .onErrorReturn(throwable -> new ArrayList<>())
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }
}

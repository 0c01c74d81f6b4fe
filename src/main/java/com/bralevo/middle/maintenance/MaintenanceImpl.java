package com.bralevo.middle.maintenance;

import android.content.Context;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.language.LanguageManager;

import rx.Completable;

/**
 * Neither the config nor the server's URLs name a maintenance notice in this app, so no
 * maintenance is ever found.
 */
public class MaintenanceImpl implements Maintenance {
    private final GetUrls getUrls;
    private final Repository repository;
    private final LanguageManager languageManager;
    private final Context context;

    public MaintenanceImpl(GetUrls getUrls, Repository repository, LanguageManager languageManager, Context context) {
        this.getUrls = getUrls;
        this.repository = repository;
        this.languageManager = languageManager;
        this.context = context;
    }

    @Override
    public Completable checkIsHappening() {
        return Completable.complete();
    }
}

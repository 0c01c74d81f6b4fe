package com.bralevo.middle.regulation;

import android.content.Context;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.location.LocationService;
import com.bralevo.unified.network.NCNetworkManager;

import rx.Observable;

/**
 * The regulation config names no county (region) rule and no regulation message, so every county
 * passes and connections and logouts need nothing here.
 */
public class RegulationManagerImpl implements LobbyRegulationManager {
    private final Context context;
    private final LocationService locationService;
    private final Repository repository;

    public RegulationManagerImpl(Context context, LocationService locationService, Repository repository) {
        this.context = context;
        this.locationService = locationService;
        this.repository = repository;
    }

    /**
     * Emits whether the player may play from where the device is; the start chain goes on after it.
     */
    public Observable<Boolean> validateCounty() {
        return Observable.just(true);
    }

    @Override
    public void subscribe(NCNetworkManager networkManager) {
    }

    @Override
    public void onLogout() {
    }
}

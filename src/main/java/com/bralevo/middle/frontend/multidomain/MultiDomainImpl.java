/*
 * Picks a working domain and rewrites front-end URLs to use it. initialize defers getDomain, which
 * returns an already resolved domain or asks the current DomainResolver (CDN or OGW) to choose
 * from the first non-empty source: the list saved from an earlier front-end response, the
 * installer config list, or the built-in resource array. doOnSuccessDomain stores the result,
 * marks the object initialized only when the resolver returned a non-empty domain, and otherwise
 * falls back to a built-in default or turns rewriting off. updateDomains posts a bootstrap request
 * to the rewritten front-end URL and saves the returned super-domains for the next initialization.
 */
package com.bralevo.middle.frontend.multidomain;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralevo.middle.R;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.frontend.FENetworkManager;
import com.bralevo.middle.frontend.HttpsFENetworkManager;
import com.bralevo.middle.frontend.entity.BootstrapData;
import com.bralevo.middle.frontend.entity.BootstrapRequest;
import com.bralevo.middle.frontend.multidomain.entity.MultiDomainRequest;
import com.bralevo.middle.frontend.multidomain.entity.MultiDomainRequestData;
import com.bralevo.middle.frontend.multidomain.entity.MultiDomainResponse;
import com.bralevo.middle.frontend.tcp.TcpFeNetworkManager;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.unified.utils.Logger;

import java.util.Arrays;
import java.util.List;

import rx.Completable;
import rx.Single;
import rx.functions.Action1;

public class MultiDomainImpl implements MultiDomain {
    /**
     * Preferences file holding the domain list, stored under STORED_LIST as one semicolon-joined
     * string.
     */
    private static final String MULTI_DOMAIN_PREFERENCES_NAME = "multi_domain";
    private static final String STORED_LIST = "storedList";
    private static final String CASINO_NAME = "casinoName";
    private static final String DOMAIN_SEPARATOR = ";";
    private static final String MULTI_DOMAIN_TEMPLATE_SUFFIX = "_multi";

    /**
     * Correlation ids for the outer bootstrap request and for the multi-domain message inside it.
     */
    private static final String CORRELATION_ID_BOOTSTRAP = "corelationIdForBootstrap";
    private static final String CORRELATION_ID_MULTIDOMAIN = "corelationIdForMultidomain";

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    private static final String LOG_TAG = "MultiDomainImpl";

    private final Context context;
    private final SharedPreferences sharedPreferences;
    private final Repository repository;

    /**
     * Null before initialization; then the resolved domain or the built-in default, and processUrl
     * leaves URLs unchanged while it is empty.
     */
    private String storedDomain;
    private DomainResolver domainResolver;
    /**
     * Set only when the resolver returns a non-empty domain, so using the built-in default lets
     * the check methods resolve again.
     */
    private boolean isInitialized;
    private FENetworkManager networkManager;
    /**
     * When set, processUrl returns its input, updateDomains completes without a request and
     * enabled reports false; it is cleared again only when a built-in default is used.
     */
    private boolean skipUrlProcessing;

    public MultiDomainImpl(@NonNull Context context, @NonNull Repository repository) {
        this.context = context;
        this.repository = repository;
        sharedPreferences = context.getSharedPreferences(MULTI_DOMAIN_PREFERENCES_NAME, Context.MODE_PRIVATE);
        storedDomain = null;
        isInitialized = false;
        skipUrlProcessing = false;
    }

    @Override
    public Completable initializeByCdn() {
        // Keeps storedDomain, so a resolved domain already held is returned without asking the
        // resolver; a held built-in default is resolved again.
        domainResolver = new CdnDomainResolver(context);
        return initialize();
    }

    @Override
    public Completable initializeByOgw() {
        // Clearing the domain makes getDomain ask the OGW resolver even if a domain was resolved
        // before.
        storedDomain = null;
        domainResolver = new OgwDomainResolver(context, repository);
        return initialize();
    }

    @Override
    public Completable checkInitializationByCdn() {
        // Completes at once after a successful resolution; otherwise runs a full CDN
        // initialization.
        return isInitialized ? Completable.complete() : initializeByCdn();
    }

    @Override
    public Completable checkInitializationByOgw() {
        return isInitialized ? Completable.complete() : initializeByOgw();
    }

    @Override
    public Completable updateDomains() {
        if (skipUrlProcessing) {
            return Completable.complete();
        }

        // The front-end server address is itself rewritten with the current domain before the
        // network manager is built from it.
        String url = processUrl(repository.getLicenseeEnvironmentConfig().getFrontEndServer());

        initFENetworkManager(url);
        return getDomains()
                .doOnSuccess(new Action1<MultiDomainResponse>() {
                    @Override
                    public void call(MultiDomainResponse multiDomainResponse) {
                        List<String> domainsList = multiDomainResponse.data.superDomains;
                        // A null or empty list leaves the list saved earlier in place.
                        if (domainsList != null && !domainsList.isEmpty()) {
                            sharedPreferences.edit().putString(STORED_LIST, concatListToString(domainsList)).apply();
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(LOG_TAG, "Cannot update domain list: " + throwable.getMessage());
                    }
                })
                .toCompletable();
    }

    @Override
    public String processUrl(String url) {
        // Returns the URL unchanged when rewriting is off, no domain is held, or the URL is empty;
        // otherwise MultiDomainUtils substitutes storedDomain.
        return (skipUrlProcessing || TextUtils.isEmpty(storedDomain) || TextUtils.isEmpty(url))
                ? url
                : MultiDomainUtils.replaceWithDomain(url, storedDomain);
    }

    @Override
    public boolean enabled() {
        // determine was Multi Domain enabled or not
        return storedDomain != null && !skipUrlProcessing;
    }

    private final Action1<String> doOnSuccessDomain = new Action1<String>() {
        @Override
        public void call(String domain) {
            storedDomain = domain;
            // Also reached with null when getDomain found no domains to check.
            if (TextUtils.isEmpty(storedDomain)) {
                // try default built-in domain
                storedDomain = context.getString(R.string.default_built_in_domain);
                if (TextUtils.isEmpty(storedDomain)) {
                    Logger.d(LOG_TAG, "Default built-in domain was not found: skip domain replacement");
                    skipUrlProcessing = true;
                } else {
                    skipUrlProcessing = false;
                    Logger.d(LOG_TAG, "Using default built-in domain: " + storedDomain);
                }
            } else {
                // Only this branch marks initialization done, so a later check call skips
                // resolution.
                isInitialized = true;
            }
        }
    };

    private Completable initialize() {
        // Deferring makes getDomain read the preferences, installer config and resources when
        // subscribed, not when initialize is called.
        return Single.defer(this::getDomain)
                .doOnSuccess(doOnSuccessDomain)
                .toCompletable();
    }

    private Single<String> getDomain() {
        // A resolved domain is reused without consulting any source or the resolver; the built-in
        // default is not, so the sources are checked again.
        if (isInitialized && !TextUtils.isEmpty(storedDomain)) {
            return Single.just(storedDomain);
        }

        final Single<String> domainSingle;
        String storedList = sharedPreferences.getString(STORED_LIST, null);
        InstallerConfig installerConfig = repository.getInstallerConfig();
        String[] builtInDomains = context.getResources().getStringArray(R.array.built_in_domains);

        // Sources are tried in priority order: saved front-end list, installer list, built-in
        // array.
        if (!TextUtils.isEmpty(storedList)) {
            Logger.d(LOG_TAG, "Checking domains previously stored from FE server");
            domainSingle = domainResolver.getAvailableDomain(splitDomainList(storedList));

        } else if (installerConfig != null && !TextUtils.isEmpty(installerConfig.getData().getDomainsList())) {
            // from native installer
            String configDomainList = installerConfig.getData().getDomainsList();
            List<String> domains = splitDomainList(configDomainList);
            Logger.d(LOG_TAG, "Checking domains from native installer");
            domainSingle = domainResolver.getAvailableDomain(domains);

        } else if (builtInDomains.length > 0) {
            Logger.d(LOG_TAG, "Checking built-in domains");
            domainSingle = domainResolver.getAvailableDomain(Arrays.asList(builtInDomains));

        } else {
            // This may be undone: if the default built-in domain string is non-empty,
            // doOnSuccessDomain receives null, stores that default and clears the flag.
            skipUrlProcessing = true;
            Logger.d(LOG_TAG, "No domains to check");
            domainSingle = Single.just(null);
        }

        return domainSingle;
    }

    private void initFENetworkManager(@NonNull String feUrl) {
        // Empty URL gives a dummy manager; a URL starting with "http" (which covers "https") gives
        // the HTTPS manager; anything else is treated as a TCP host with the configured front-end
        // port.
        networkManager = TextUtils.isEmpty(feUrl)
                ? new FENetworkManager.DummyFENetwork()
                : (feUrl.startsWith(SCHEME_HTTP) || feUrl.startsWith(SCHEME_HTTPS))
                ? new HttpsFENetworkManager(feUrl)
                : new TcpFeNetworkManager(feUrl, repository.getLicenseeEnvironmentConfig().getFrontEndPort());
    }

    private Single<MultiDomainResponse> getDomains() {
        // updateDomains builds the manager right before calling this, so the guard matters only
        // for other callers.
        if (networkManager == null) {
            throw new IllegalStateException("MultiDomainImpl is not initialized!");
        }

        // The bootstrap carries the casino name as a property and one multi-domain request whose
        // response lists the super-domains.
        BootstrapData bootstrapData = new BootstrapData();
        bootstrapData.addProperty(new BootstrapData.Property(CASINO_NAME, repository.getLicenseeEnvironmentConfig().getCasinoName()));
        bootstrapData.addMessage(new MultiDomainRequest(CORRELATION_ID_MULTIDOMAIN, new MultiDomainRequestData()));
        BootstrapRequest bootstrapRequest = new BootstrapRequest(CORRELATION_ID_BOOTSTRAP, bootstrapData);
        return networkManager.postRequest(bootstrapRequest, MultiDomainResponse.class);
    }

    @Override
    public String convertUrlIdToMultiDomain(String urlType) {
        // Example: "lobby" becomes "lobby_multi".
        return urlType + MULTI_DOMAIN_TEMPLATE_SUFFIX;
    }

    @NonNull
    private static List<String> splitDomainList(@NonNull String domainListString) {
        // Example: "a.com;b.com;" gives [a.com, b.com], because String.split drops trailing empty
        // strings; the list has a fixed size.
        return Arrays.asList(domainListString.split(DOMAIN_SEPARATOR));
    }

    private static String concatListToString(@NonNull List<String> domainsList) {
        StringBuilder sb = new StringBuilder();
        // Joins with no trailing separator, e.g. [a, b, c] gives "a;b;c", which splitDomainList
        // turns back into the same list.
        for (int i = 0; i < domainsList.size(); i++) {
            sb.append(domainsList.get(i));
            if (i < domainsList.size() - 1) {
                sb.append(DOMAIN_SEPARATOR);
            }
        }
        return sb.toString();
    }
}

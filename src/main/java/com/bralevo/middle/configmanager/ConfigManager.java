/*
 * Reads every config file through the given FilesLoader, parses it with Gson and stores it in
 * Repository, GamesRepository, LanguageManager or I18N. The environment file comes first, and the
 * base URL built alongside it prefixes every other file. The rest are fetched in a fixed order
 * because later paths depend on earlier steps: the text file is named by the ISO code the
 * LanguageManager gives after it receives the languages config, and the layout files sit in a
 * folder named after the current layout. Each load blocks, so the whole chain runs on whichever
 * thread subscribes.
 */
package com.bralevo.middle.configmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bralevo.middle.R;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesConfig;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.language.LanguagesConfig;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.layouts.LayoutsConfig;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.config.promotions.PromotionsConfig;
import com.bralevo.unified.commons.localization.I18N;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Single;

/**
 * Loads the lobby's config files, from the config server or the cache as the loader decides,
 * into the repositories. The files lie under R.string.config_url, moved to the chosen domain.
 */
public class ConfigManager {
    static final String ENVIRONMENT = "environment.json";
    static final String FEATURES = "features.json";
    static final String SDKS = "sdks.json";
    static final String REGULATION = "regulation.json";
    static final String LANGUAGES = "languages.json";
    static final String LAYOUTS = "layouts.json";
    static final String GAMES = "games.json";
    static final String PROMOTIONS = "promotions.json";

    /**
     * The anonymous TypeToken subclasses keep the generic map types that erasure would drop, so
     * Gson builds Map<String, Style> and Map<String, String> values.
     */
    private static final Type STYLE_MAP = new TypeToken<Map<String, Style>>() {
    }.getType();
    private static final Type TEXT_MAP = new TypeToken<Map<String, String>>() {
    }.getType();
    private static final Gson PLAIN_GSON = new Gson();

    private final Repository repository;
    private final GamesRepository gamesRepository;
    private final Layouts layouts;
    private final LanguageManager languageManager;
    private final MultiDomain multiDomain;
    /**
     * Builds each lobby section as the class its type and id name.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Section.class, (JsonDeserializer<Section>) (json, type, context) -> {
                JsonObject section = json.getAsJsonObject();
                // A missing or JSON-null type or element_id reaches resolveSectionClass as an
                // empty string; the chosen class is then parsed with PLAIN_GSON, which has no
                // Section adapter registered.
                return PLAIN_GSON.fromJson(json, LobbyContent.resolveSectionClass(
                        string(section.get("type")), string(section.get("element_id"))));
            })
            .create();

    public ConfigManager(Repository repository, GamesRepository gamesRepository, Layouts layouts,
                         LanguageManager languageManager, MultiDomain multiDomain) {
        this.repository = repository;
        this.gamesRepository = gamesRepository;
        this.layouts = layouts;
        this.languageManager = languageManager;
        this.multiDomain = multiDomain;
    }

    public Single<Void> loadConfigs(Context context, FilesLoader filesLoader) {
        // Runs each load in order on subscription; the first one that throws fails the Single and
        // skips the rest, while configs already stored in this run stay stored.
        return Single.fromCallable(() -> {
            String baseUrl = loadEnvironment(context, filesLoader);
            repository.setFeatureConfig(load(filesLoader, baseUrl + FEATURES, FeatureConfig.class));
            repository.setSdkConfig(load(filesLoader, baseUrl + SDKS, LicenseeSdkConfig.class));
            repository.setRegulationConfig(load(filesLoader, baseUrl + REGULATION, RegulationConfig.class));
            repository.setPromotionsConfig(load(filesLoader, baseUrl + PROMOTIONS, PromotionsConfig.class));
            gamesRepository.setGamesConfig(load(filesLoader, baseUrl + GAMES, GamesConfig.class));

            // The languages config is handed over before getLocalizedLanguage is asked for the ISO
            // code that names the text file, for example <base>lang/en.json.
            languageManager.setRepository(load(filesLoader, baseUrl + LANGUAGES, LanguagesConfig.class));
            String isoCode = languageManager.getLocalizedLanguage(context).getIsoCode();
            Map<String, String> texts = load(filesLoader, baseUrl + "lang/" + isoCode + ".json", TEXT_MAP);
            I18N.get().setTexts(isoCode, texts);

            repository.setLayoutsConfig(load(filesLoader, baseUrl + LAYOUTS, LayoutsConfig.class));
            String layoutUrl = baseUrl + "layouts/" + layouts.getCurrentLayout().getName() + "/";
            repository.setContent(load(filesLoader, layoutUrl + "lobby.json", LobbyContent.class));
            Map<String, Style> styles = load(filesLoader, layoutUrl + "styles.json", STYLE_MAP);
            repository.setStyles(new LobbyStyles(styles));
            LobbyCommonStyles commonStyles = new LobbyCommonStyles(load(filesLoader, layoutUrl + "common_styles.json", STYLE_MAP));
            // initialize runs before the common styles reach the repository, so the repository
            // only receives them initialized.
            commonStyles.initialize();
            repository.setCommonStyles(commonStyles);
            // Single<Void> has nothing to emit, so success is signalled with null.
            return null;
        });
    }

    /**
     * Loads the environment config alone again, for the update check.
     */
    public Single<Void> loadEnvironmentConfig(Context context, FilesLoader filesLoader) {
        return Single.fromCallable(() -> {
            // Only the environment file is read and stored; the base URL it returns is dropped.
            loadEnvironment(context, filesLoader);
            return null;
        });
    }

    /** The environment config into the repository; gives the configs' base URL. */
    private String loadEnvironment(Context context, FilesLoader filesLoader) throws Exception {
        // config_url goes through MultiDomain so the base URL points at the domain in use; every
        // other config URL is built on this string.
        String baseUrl = multiDomain.processUrl(context.getString(R.string.config_url));
        repository.setLicenseeEnvironmentConfig(load(filesLoader, baseUrl + ENVIRONMENT, LicenseeEnvironmentConfig.class));
        return baseUrl;
    }

    private <T> T load(FilesLoader filesLoader, String url, Type type) throws Exception {
        String json;
        try {
            // toBlocking waits on the calling thread, which is already the one running the outer
            // fromCallable.
            json = filesLoader.loadFile(url).toBlocking().value();
        } catch (RuntimeException e) {
            // toBlocking wraps checked exceptions; callers test for the loader's own.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        // The shared Gson carries the Section adapter, so lobby.json sections come out as their
        // concrete classes.
        return gson.fromJson(json, type);
    }

    private static String string(JsonElement element) {
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }
}

/*
 * Keeps the shared resource state in static fields and sends every named lookup through a
 * replaceable Provider. A path is first mapped through a FolderMap keyed by the Dir enum, then
 * turned into a real location by the game client, and then PlayN's asset loader fetches it as
 * text, bytes or JSON. The batch loaders spread several URLs across these single loaders and
 * report once through a handler. Images are cached in a shared ImagePool keyed by resolved path.
 * Named resources such as images, slices, texts, formats, animations and bundles live in maps
 * inside the Provider, which its setup fills from a config object.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.exceptions.DataException;
import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.FolderMap;
import com.bralevo.ngm.uicore.project.loader.resource.ExtensibleResourceProvider;
import com.bralevo.ngm.uicore.resources.ImagePool;
import com.bralevo.ngm.uicore.resources.ImageResource;
import com.bralevo.ngm.uicore.resources.LoadableResource;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.resources.TextResource;
import com.bralevo.ngm.uicore.resources.VideoResource;
import com.bralevo.ngm.uicore.utils.PlayNUtil;
import com.bralevo.ngm.uicore.utils.storage.Storage;
import com.bralevo.ngm.uicore.widget.WidgetBundle;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.Converter;
import com.bralevo.utils.StrUtils;
import com.bralevo.utils.concurrent.Batch;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Future;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.TypeFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import playn.core.Image;
import playn.core.PlayN;

/**
 * Common resources manager.
 */
public final class Resources {

    // provider

    private static Provider provider;

    /**
     * Sets resources provider.
     * @param provider resources provider.
     */
    public static void setProvider(final Provider provider) {
        // Replaces the provider used by every static accessor. Passing null makes the next
        // getProvider call build a fresh ExtensibleResourceProvider.
        Resources.provider = provider;
    }

    /**
     * @return current {@link Provider resources provider}. If it was not set up explicitly
     * {@link ExtensibleResourceProvider default one} is used.
     */
    public static Provider getProvider() {
        // Creates the default provider lazily on first use, so callers that never call setProvider
        // still get a non-null provider.
        if (provider == null) {
            provider = new ExtensibleResourceProvider();
        }
        return provider;
    }

    /**
     * Resets each piece in turn: PlayN's asset cache, the directory map back to its defaults, the
     * image pool, a new Storage, and last the provider's maps. A provider installed with
     * setProvider is kept and reset in place rather than replaced.
     */
    static void reset() {
        PlayN.assets().reset();
        resetDirs();
        imagePool.clear();
        storage = new Storage();
        getProvider().reset();
    }

    // images

    private static final ImagePool imagePool = new ImagePool();

    /**
     * The pool is final and shared. reset clears it rather than replacing it, so references
     * obtained here stay the same object.
     */
    public static ImagePool getImagePool() {
        return imagePool;
    }

    // fonts

    public static void registerFont(String family, String path) {
        // Registers the family under the font file's real path. The path is resolved against the
        // FONTS folder and then through the game client, unless it is a URL or a data URI.
        Fonts.registerSystemFont(family, fontPath(path));
    }

    /**
     * Builds a state-qualified id: stateId("button", "pressed") gives "button:pressed", while a
     * null or empty state returns "button" unchanged.
     */
    public static String stateId(String id, String state) {
        return state == null || state.isEmpty() ? id : id + ':' + state;
    }

    // storage

    private static Storage storage = new Storage();

    /**
     * reset and setStorage replace this object, so callers holding an earlier reference keep the
     * old Storage.
     */
    public static Storage storage() {
        return storage;
    }

    public static void setStorage(Storage s) {
        storage = s;
    }

    // dirs

    /** Frequently used directories */
    public enum Dir {
        BASE,
        JMM,
        IMAGES,
        MEDIA,
        FONTS,
        HTML,
        TEXTS;

        String lcname = name().toLowerCase(Locale.ROOT);
        String lcName() { return lcname; }
    }

    static Log log = Logger.getLogger(Resources.class);
    /**
     * Static initializers run in textual order, so dirs has to be declared before the static block
     * that calls resetDirs. Moving that block above this line would make resetDirs run against a
     * null map.
     */
    private static FolderMap<Dir> dirs = new FolderMap<Dir>();
    static { resetDirs(); }

    public static String resolve(String path, Dir type, boolean absolute) {
        // When absolute is set, the Dir-resolved path is also passed through the game client's
        // path resolution; otherwise it stays relative to the folder map.
        return absolute ? realPath(resolve(path, type), true) : resolve(path, type);
    }

    public static String resolve(String path, Dir type) {
        // A path containing "://" or "data:" is treated as a full URL or data URI and returned
        // untouched. Any other path is resolved against the folder configured for the given Dir,
        // for example the "images" folder for IMAGES in the default layout.
        return path.contains("://") || path.contains("data:") ? path : dirs.resolve(type, path);
    }

    public static String realPath(String path, boolean absolute) {
        // Uses the same URL and data-URI passthrough as resolve. Relative paths are handed to the
        // game client obtained from Project.
        return path.contains("://") || path.contains("data:")
                ? path
                : Project.getGameClient().resolvePath(path, absolute);
    }

    public static String realPath(String path) {
        return realPath(path, false);
    }

    /**
     * Image, media and text paths stay relative, htmlPath asks for an absolute real path, and
     * fontPath goes through realPath with absolute false.
     */
    public static String imagePath(String path) {
        return resolve(path, Dir.IMAGES, false);
    }

    public static String fontPath(String path) {
        return realPath(resolve(path, Dir.FONTS));
    }

    public static String mediaPath(String path) {
        return resolve(path, Dir.MEDIA, false);
    }

    public static String htmlPath(String path) {
        return resolve(path, Dir.HTML, true);
    }

    public static String textPath(String path) {
        return resolve(path, Dir.TEXTS, false);
    }

    public static void setBaseDir(String dir) {
        dirs.setBaseDir(dir);
    }

    public static String getBaseDir() {
        return dirs.getBaseDir();
    }

    public static void resetDirs() {
        // Restores the default layout: an empty base, each Dir mapped to its lowercase name, and
        // then BASE overwritten with the base dir itself, because the loop had set it to "base".
        setBaseDir("");
        for (Dir dt : Dir.values()) {
            dirs.setPath(dt, dt.lcName());
        }
        dirs.setPath(Dir.BASE, getBaseDir());
    }

    public static void setupDirs(JMObject cfg) {
        for (Dir dt : Dir.values()) {
            String dname = dt.lcName();
            // Each folder is read from the config key equal to its lowercase name, with that name
            // as the default. For example, a config of {"images": "gfx"} sets IMAGES to "gfx" and
            // leaves MEDIA as "media".
            dirs.setPath(dt, cfg.getString(dname, dname));
        }
        // BASE is forced back to the current base dir, so a "base" key in the config has no
        // lasting effect. The base dir itself changes only through setBaseDir.
        dirs.setPath(Dir.BASE, getBaseDir());
    }

    // async load

    public static void loadConfigs(final Handler<Batch<String, JMObject<JMNode>>> onLoad, String... urls) {
        // Builds text for the log line only, with each URL on its own tab-indented row.
        final String urlList = StrUtils.implode(urls, "\n", new Converter<String,String>() {
            @Override public String convert(String data) {
                return "\t" + data;
            }
        });
        // Resolving an empty path logs the folder that relative config URLs are resolved against.
        log.info("Load configs, base dir: '" + dirs.resolve(Dir.JMM, "") + "'\n" + urlList);
        Batch<String, JMObject<JMNode>> task = new Batch<String, JMObject<JMNode>>() {
            @Override protected void proceedItem(String url, Future<JMObject<JMNode>> future) {
                // The batch is handed the URL as given, while only the actual request uses the
                // JMM-resolved path.
                loadJson(resolve(url, Dir.JMM), future.createCallback());
            }
            @Override protected boolean replaceDuplicate(String key) {
                log.warn("Duplicate config path '" + key + "' skipped");
                return false; // keep 1st
            }
            @Override protected void finish() {
                // Passes the whole batch to onLoad, so the handler reads each URL's result or
                // failure from it rather than receiving only the parsed configs.
                onLoad.handle(this);
            }
        };
        task.proceed(urls);
    }

    public static void loadTexts(final Handler<Batch<String, String>> onLoad, String... urls) {
        final String urlList = StrUtils.implode(urls, "\n", new Converter<String, String>() {
            @Override
            public String convert(String data) {
                return "\t" + data;
            }
        });
        log.info("Load texts, base dir: '" + dirs.resolve(Dir.TEXTS, "") + "'\n" + urlList);
        Batch<String, String> task = new Batch<String, String>() {
            @Override
            protected void proceedItem(String url, Future<String> future) {
                // Text URLs resolve against the TEXTS folder, just as loadConfigs uses JMM.
                loadText(resolve(url, Dir.TEXTS), future.createCallback());
            }
            @Override
            protected boolean replaceDuplicate(String key) {
                log.warn("Duplicate text url '" + key + "' skipped");
                return false; // keep 1st
            }
            @Override
            protected void finish() {
                onLoad.handle(this);
            }
        };
        task.proceed(urls);
    }

    public static void loadBlobs(final Handler<Batch<String, byte[]>> onLoad, String... urls) {
        final String urlList = StrUtils.implode(urls, "\n", new Converter<String, String>() {
            @Override
            public String convert(String data) {
                return "\t" + data;
            }
        });
        log.info("Load blob data, base dir: '" + dirs.resolve(Dir.BASE, "") + "'\n" + urlList);
        Batch<String, byte[]> task = new Batch<String, byte[]>() {
            @Override
            protected void proceedItem(String url, Future<byte[]> future) {
                // Blob URLs resolve against BASE rather than a dedicated folder, so they are
                // relative to the base dir itself.
                loadBlob(resolve(url, Dir.BASE), future.createCallback());
            }

            @Override
            protected boolean replaceDuplicate(String key) {
                log.warn("Duplicate blob url '" + key + "' skipped");
                return false; // keep 1st
            }

            @Override
            protected void finish() {
                onLoad.handle(this);
            }
        };
        task
                .proceed(urls);
    }

    public static void loadBlob(String path, final Callback<byte[]> callback) {
        // loadBlob and loadText apply no Dir mapping. Callers pass a path that is already
        // resolved, as the batch loaders do, and only realPath's game-client resolution runs
        // before PlayN fetches it. PlayNUtil.callback adapts this code's Callback to the form
        // PlayN's assets take.
        PlayN.assets().getBytes(realPath(path), PlayNUtil.callback(callback));
    }

    public static void loadText(String path, final Callback<String> callback) {
        PlayN.assets().getText(realPath(path), PlayNUtil.callback(callback));
    }

    public static void loadJson(String path, final Callback<JMObject<JMNode>> callback) {
        loadText(path, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                JMObject<JMNode> cfg;
                try {
                    // Parsing sits inside the try, so any parser exception becomes a DataException
                    // carrying the raw text. onSuccess is called after the try, so an exception
                    // thrown by the caller's own handler is not reported as a parse failure.
                    cfg = JMM.parse(result);
                } catch (Exception cause) {
                    callback.onFailure(new DataException(result, cause));
                    // Returning here stops the success callback from also firing after a parse
                    // failure.
                    return;
                }
                callback.onSuccess(cfg);
            }
            @Override
            public void onFailure(Throwable cause) {
                // Load errors always reach the callback as IOException: an IOException is passed
                // through as it is and anything else is wrapped. Parse failures arrive separately
                // as DataException.
                callback.onFailure(!(cause instanceof IOException) ? new IOException(cause) : cause);
            }
        });
    }

    public static Future<JMObject<JMNode>> loadJson(String path) {
        // Turns the callback form into a Future. Success stores the parsed object, and failure
        // stores the IOException or DataException produced by the callback version.
        final Future<JMObject<JMNode>> future = new Future<JMObject<JMNode>>();
        loadJson(path, new Callback<JMObject<JMNode>>() {
            @Override
            public void onSuccess(JMObject<JMNode> result) {
                future.setData(result);
            }

            @Override
            public void onFailure(Throwable cause) {
                future.setException(cause);
            }
        });
        return future;
    }

    public static Image retrieveImage(String path) {
        return retrieveImage(path, Dir.IMAGES);
    }

    public static Image retrieveImage(String path, Dir dir) {
        // The pool is keyed by the Dir-resolved path, not by the string the caller passed.
        return imagePool.retrieveObject(resolve(path, dir));
    }

    public static void releaseImage(String path) {
        releaseImage(path, false);
    }

    public static void releaseImage(String path, boolean force) {
        // Releasing and the loaded check always resolve against IMAGES. An image retrieved with
        // another Dir is matched here only when both resolutions give the same key.
        String src = resolve(path, Dir.IMAGES);
        if (force) {
            // With force set, the entry is dropped through removeObject; otherwise releaseObject
            // is called on the same key.
            imagePool.removeObject(src);
        } else {
            imagePool.releaseObject(src);
        }
    }

    public static boolean isImageLoaded(String path) {
        return imagePool.contains(resolve(path, Dir.IMAGES));
    }

    // scoped accessors

    public static ImageResource image(String id) {
        // Every scoped accessor reads from whatever getProvider returns at call time, so a later
        // setProvider changes which maps they read.
        return getProvider().getImage(id);
    }

    public static Slice slice(String id) {
        return getProvider().getSlice(id);
    }

    public static VideoResource video(String id) {
        return getProvider().getVideo(id);
    }

    public static String getText(String id, String def) {
        return getProvider().getText(id, def);
    }

    public static String getText(String id) {
        // Uses the id itself as the default, so a missing text shows its key instead of null.
        return getText(id, id);
    }

    public static TextFormat textFormat(String id) {
        return getProvider().getTextFormat(id);
    }

    public static <T> T getExternal(String type, String name) {
        return getProvider().getExternal(type, name);
    }

    public static TweenAnimation getAnimation(String id) {
        return getProvider().getAnimation(id);
    }

    public static WidgetBundle widgetBundle(String id) {
        return getProvider().getWidgetBundle(id);
    }

    // existence checkers

    public static boolean hasImage(final String id) {
        // An entry counts as present only when the provider returns non-null for it, so an id
        // mapped explicitly to null reads as absent.
        return image(id) != null;
    }

    public static boolean hasSlice(String id) {
        return slice(id) != null;
    }

    public static boolean hasVideo(String id) {
        return video(id) != null;
    }

    public static boolean hasTextFormat(String id) {
        return textFormat(id) != null;
    }

    public static boolean hasAnimation(String id) {
        return getAnimation(id) != null;
    }

    public static boolean hasWidgetBundle(String id) {
        return widgetBundle(id) != null;
    }

    // modifiers

    public static void registerWidgetBundle(String id, WidgetBundle bundle) {
        // The first bundle registered under an id is kept. A later registration only logs a
        // warning, and the new bundle is not stored.
        if (hasWidgetBundle(id)) {
            log.warn("Widget bundle with ID " + id + " is already registered");
        } else {
            getProvider().addWidgetBundle(id, bundle);
        }
    }

    // factory

    /**
     * Returns type factory for the given base class.
     * @param baseClass base class
     * @param <T> instantiable type
     * @return type factory
     */
    public static <T> TypeFactory<T> registerFactory(Class<? extends T> baseClass) {
        // Delegates to TypeFactory.forClass. T is chosen by the caller and only bounded by
        // baseClass through the wildcard.
        return TypeFactory.forClass(baseClass);
    }

    public static <T> TypeFactory<T> registerFactory(Class<? extends T> baseClass, String groupId) {
        return registerFactory(baseClass);
    }

    // nested types

    /**
     * Application resource provider.
     */
    public static class Provider implements Configurable<JMObject<JMNode>> {

        /**
         * Each kind of resource has its own map keyed by id. reset replaces these maps with new
         * empty ones.
         */
        protected Map<String, ImageResource> images = new HashMap<String, ImageResource>();
        protected Map<String, VideoResource> videos = new HashMap<String, VideoResource>();
        protected Map<String, TextResource> textRes = new HashMap<String, TextResource>();
        protected Map<String, TextFormat> formats = new HashMap<String, TextFormat>();
        protected Map<String, Slice> slices = new HashMap<String, Slice>();
        protected Map<String, String> texts = new HashMap<String, String>();
        protected Map<String, byte[]> blobs = new HashMap<String, byte[]>();
        protected Map<String, WidgetBundle> widgetBundles = new HashMap<String, WidgetBundle>();
        protected Map<String, TweenAnimation> tweens = new HashMap<String, TweenAnimation>();
    	protected Map<String, LoadableResource> loadableResources = new HashMap<String, LoadableResource>();
		/**
		 * External resources are grouped first by type name and then by name. Each inner map is
		 * created when its type is first accessed.
		 */
		protected Map<String, Map<String, Object>> externalResources = new HashMap<String, Map<String, Object>>();
        protected Map<String, ContextImage> contexts = new HashMap<String, ContextImage>();

        // resources grouped by type
        private Map<Class, Map<String, Object>> resources = new HashMap<Class, Map<String, Object>>();

        /** Constructor */
        public Provider() {
        }

        @Override
        public void setup(JMObject<JMNode> config) {
            // The "resources" entry is cast without a check, so it has to be an object node when
            // present. When it is missing, every section is skipped with a single warning.
            JMObject<JMNode> res = (JMObject<JMNode>) config.get("resources");
            if (res == null) {
                log.warn("Resources section not found");
            } else {
                // Only the images and slices sections warn when absent; every other section is
                // optional and skipped silently. Sections are processed in this fixed order,
                // images first.
                if (res.isObject("images")) {
                    setupImages(JMM.toObject(res.get("images")));
                } else {
                    log.warn("JMM section resources/images is absent or not an object");
                }
                if (res.isObject("slices")) {
                    setupSlices(JMM.toObject(res.get("slices")));
                } else {
                    log.warn("JMM section resources/slices is absent or not an object");
                }
                if (res.isObject("fonts")) {
                    setupFonts(JMM.toObject(res.get("fonts")));
                }
                if (res.isObject("formats")) {
                    setupTextFormats(JMM.toObject(res.get("formats")));
                }
                if (res.isObject("texts")) {
                    setupTexts(JMM.toObject(res.get("texts")));
                }
                if (res.isObject("animations")) {
                    setupAnimations(JMM.toObject(res.get("animations")));
                }
                if (res.isObject("videos")) {
                    setupVideos(JMM.toObject(res.get("videos")));
                }
                if (res.isObject("audio")) {
                    setupAudio(JMM.toObject(res.get("audio")));
                }
                if (res.isObject("widget-bundles")) {
                    setupWidgetBundles(JMM.toObject(res.get("widget-bundles")));
                }
                if (res.isObject("cursors")) {
                    setupCursors(JMM.toObject(res.get("cursors")));
                }
            }
        }

        protected void setupImages(JMObject<JMNode> config) {
            for (String id : config.fields()) {
                // The duplicate check goes through the static hasImage, which asks the provider
                // returned by getProvider rather than necessarily this instance. A new id is then
                // stored with setImage, which replaces without a warning.
                if (hasImage(id)) {
                    log.warn("Duplicate image definition, skip image #" + id);
                } else {
                    ImageResource res;
                    res = new ImageResource((JMObject) config.get(id));
                    res.setId(id);
                    setImage(id, res);
                }
            }
        }

        protected void setupSlices(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    // hasSlice asks the global provider, and addSlice then checks this instance's
                    // map again before storing.
                    if (hasSlice(id)) {
                        log.warn("Duplicate slice definition, skip slice #" + id);
                    } else {
                        Slice slice = new Slice();
                        slice.setId(id);
                        slice.setup((JMObject) config.get(id));
                        addSlice(id, slice);
                    }
                }
            }
        }

        protected void setupFonts(JMObject<JMNode> config) {
            if (config != null) {
                // The whole fonts section is handed to the Fonts helper, and nothing is kept in
                // this provider.
                Fonts.setup(config);
            }
        }

        protected void setupFormats(JMObject<JMNode> config) {
            setupTextFormats(config);
        }

        protected void setupTextFormats(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    // There is no duplicate check here. A later format with the same id is still
                    // created and set up, but addTextFormat keeps the first one and logs a
                    // warning.
                    TextFormat format = new TextFormat();
                    format.setup(JMM.toObject(config.get(id)));
                    addTextFormat(id, format);
                }
            }
        }

        protected void setupTexts(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    JMNode cfg = config.get(id);
                    // Object nodes become TextResource instances kept by id and plain values are
                    // added as texts. Other node types are ignored.
                    switch (cfg.nodeType()) {
                        case OBJECT:
                            TextResource textResource = new TextResource(JMM.toObject(cfg));
                            textResource.setId(id);
                            // Text resources are put directly and replace an earlier one with the
                            // same id, whereas plain values go through addText, which keeps the
                            // first.
                            textRes.put(id, textResource);
                            break;
                        case VALUE:
                            addText(id, JMHelper.asValue(cfg).asText());
                            break;
                        default:
                    }
                }
            }
        }

        protected void setupVideos(JMObject<JMNode> config) {
            // setup calls this only for an object section. A repeated id replaces the earlier
            // video, because videos.put is used directly.
            for (String id : config.fields()) {
                VideoResource videoResource = new VideoResource((JMObject) config.get(id));
                videoResource.setId(id);
                videos.put(id, videoResource);
            }
        }

        protected void setupAudio(JMObject<JMNode> config) {
            // The audio section is handed whole to the Audio helper, and no audio entries are kept
            // here.
            Audio.setup(config);
        }

        protected void setupAnimations(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    if (hasAnimation(id)) {
                        log.warn("Duplicate animation definition, skip animation #" + id);
                    } else {
                        // The tween is built from its config before insertion. hasAnimation asks
                        // the global provider, and addAnimation then checks this instance again.
                        addAnimation(id, Animations.createAndSetupTween(JMM.toObject(config.get(id))));
                    }
                }
            }
        }

        protected void setupWidgetBundles(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    if (hasWidgetBundle(id)) {
                        log.warn("Duplicate widget bundle definition, skip #" + id);
                    } else {
                        // The bundle is created and set up by Widgets before insertion, under the
                        // same two-step duplicate check used for animations.
                        addWidgetBundle(id, Widgets.createAndSetupWidgetBundle((JMObject) config.get(id)));
                    }
                }
            }
        }

        protected void setupCursors(JMObject<JMNode> config) {
            if (config != null) {
                // The whole cursors section goes to the Cursors helper, and nothing is stored in
                // this provider.
                Cursors.setup(config);
            }
        }

		public TextFormat addFormat(final String id, final TextFormat format) {
        	return addTextFormat(id, format);
        }

        public TextFormat addTextFormat(final String id, final TextFormat format) {
            // The add methods return the value that ends up stored: on a duplicate the existing
            // entry, with the argument dropped, and otherwise the argument itself. For example,
            // addTextFormat("h1", a) followed by addTextFormat("h1", b) returns a both times and
            // logs once.
            TextFormat exists = getTextFormat(id);
            if (exists != null) {
                log.warn("Duplicate text format definition. Format '" + id + "' already defined");
            } else {
                exists = setTextFormat(id, format);
            }
            return exists;
        }

        /**
         * Replaces or adds new text format.
         * @param id format id
         * @param format {@link TextFormat}
         * @return added format
         */
		public TextFormat setTextFormat(final String id, final TextFormat format) {
			formats.put(id, format);
			return format;
		}

        /** @return existing text on duplicate, otherwise added text */
        public String addText(String id, String text) {
            // Passes a null default so a missing id reads as null. getText's null-id and
            // 512-character rules apply here too, so such ids always read as absent.
            String exists = getText(id, null);
            if (exists != null) {
                log.warn("Duplicate text definition. Text '" + id + "' already defined");
            } else {
                exists = setText(id, text);
            }
            return exists;
        }

        /** Replaces or adds new text */
        public String setText(String id, String text) {
            texts.put(id, text);
            return text;
        }

        public byte[] addBlob(String id, byte[] data) {
            byte[] exists = getBlob(id);
            if (exists != null) {
                log.warn("Duplicate blob definition. Blob '" + id + "' already defined");
            } else {
                exists = setBlob(id, data);
            }
            return exists;
        }

        public byte[] setBlob(String id, byte[] data) {
            blobs.put(id, data);
            return data;
        }

        public Slice addSlice(final String id, final Slice slice) {
            Slice exists = getSlice(id);
            if (exists != null) {
                log.warn("Duplicate slice definition. Slice '" + id + "' already defined");
            } else {
                exists = setSlice(id, slice);
            }
            return exists;
        }

        public Slice setSlice(final String id, final Slice slice) {
            slices.put(id, slice);
            return slice;
        }

        /** Adds new image or warning exist one on duplicate */
        public ImageResource addImage(String id, ImageResource image) {
            ImageResource exists = getImage(id);
            if (exists != null) {
                log.warn("Duplicate image definition. Image '" + id + "' already defined");
            } else {
                exists = setImage(id, image);
            }
            return exists;
        }

        /** Adds or replace image with given id to the provider resources */
        public ImageResource setImage(final java.lang.String id, final ImageResource image) {
            images.put(id, image);
            return image;
        }

        public TweenAnimation addAnimation(String id, TweenAnimation animation) {
            TweenAnimation exists = getAnimation(id);
            if (exists != null) {
                log.warn("Duplicate animation definition. Tween animation '" + id + "' already defined");
            } else {
                exists = setAnimation(id, animation);
            }
            return exists;
        }

        /** Adds or replace tween animation with given id to the provider resources */
        public TweenAnimation setAnimation(final String id, final TweenAnimation animation) {
            tweens.put(id, animation);
            return animation;
        }

        public WidgetBundle addWidgetBundle(String id, WidgetBundle bundle) {
            WidgetBundle exists = getWidgetBundle(id);
            if (exists != null) {
                log.warn("Duplicate widget bundle definition. Bundle '" + id + "' already defined");
            } else {
                exists = setWidgetBundle(id, bundle);
            }
            return exists;
        }

        /** Adds or replace widget bundle with given id to the provider resources */
        public WidgetBundle setWidgetBundle(String id, WidgetBundle bundle) {
            widgetBundles.put(id, bundle);
            return bundle;
        }

        public LoadableResource addLoadable(String key, LoadableResource loadable) {
            LoadableResource existing = getLoadable(key);
            // Uses getLoadable for the lookup, so a key mapped to null counts as free and is
            // overwritten.
            if (existing != null) {
                log.warn("Duplicate resource definition. Resource '" + key + "' already defined");
            } else {
                existing = setLoadable(key, loadable);
            }
            return existing;
        }

        public LoadableResource setLoadable(String key, LoadableResource loadable) {
            loadableResources.put(key, loadable);
            return loadable;
        }

        public java.util.Collection<ImageResource> getImages() {
            return images.values();
        }

        public java.util.Collection<ImageResource> getImagesByGroup(String groupId, boolean includeDeferred) {
            // Collects images whose preload mode for the group is urgent, plus deferred ones when
            // includeDeferred is set. The result is a HashSet, so it has no defined order.
            Set<ImageResource> group = new HashSet<ImageResource>();
            for (ImageResource image : getImages()) {
                LoadableResource.Preload mode = image.preloadMode(groupId);
                if (mode.isUrgent() || (includeDeferred && mode.isDeferred())) {
                    group.add(image);
                }
            }
            return group;
        }

        public ImageResource getImage(String id) {
            return images.get(id);
        }

        public java.util.Collection<VideoResource> getVideos() {
            return videos.values();
        }

        public VideoResource getVideo(String id) {
            return videos.get(id);
        }

        public Slice getSlice(String id) {
            return slices.get(id);
        }

        public TextFormat getTextFormat(String id) {
            return formats.get(id);
        }

        public String getText(String id, String def) {
            if (id == null) {
                // A null id is only logged, and the default is returned.
                log.warn("Text id should not be null");
            } else if (id.length() > 512) {
                // too long to be a text id, fall back to default
            } else {
                String bundle = texts.get(id);
                if (bundle != null) {
                    def = bundle;
                }
            }
            // For example, with texts {"title": "Hello"}, getText("title", "x") gives "Hello" and
            // getText("other", "x") gives "x".
            return def;
        }

        public byte[] getBlob(String id) {
            return blobs.get(id);
        }

        public TweenAnimation getAnimation(String id) {
            return tweens.get(id);
        }

        public WidgetBundle getWidgetBundle(String id) {
            return widgetBundles.get(id);
        }

        private Map<String, Object> getExternalMap(final String type) {
            // Creates the inner map for a type on first access, so setExternal needs no separate
            // registration step.
            if (!externalResources.containsKey(type)) {
                externalResources.put(type, new HashMap<String, Object>());
            }
            return externalResources.get(type);
        }

		public void setExternal(final String type, final String name, final Object resource) {
			getExternalMap(type).put(name, resource);
		}

		@SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
		public <T> T getExternal(final String type, final String name) {
			// containsKey is checked first, so looking up an unknown type returns null without
			// creating an empty map for it. The cast is unchecked, so a wrong T shows up as a
			// ClassCastException where the caller uses the result.
			return externalResources.containsKey(type) ? (T) getExternalMap(type).get(name) : null;
        }

        public void addContext(String key, ContextImage context) {
            contexts.put(key, context);
        }

        public ContextImage getContext(String key) {
            return contexts.get(key);
        }

        @SuppressWarnings("unchecked")
        public <T extends LoadableResource> T getLoadable(String key) {
            // The cast to T is unchecked. A missing key yields null, and a mismatched T fails only
            // where the caller uses the value.
            return (T) (loadableResources.containsKey(key) ? loadableResources.get(key) : null);
        }

        public java.util.Collection<? extends LoadableResource> getLoadableResources() {
            // Returns a live view of the current map. After reset, a view obtained earlier still
            // reflects the replaced map, not the new one.
            return loadableResources.values();
        }

        @SuppressWarnings("unchecked")
        private <T> void setResource(final Class<? extends T> type, final String id, final T resource) {
            // Resources are grouped by class. A null resource removes the id, and when no map
            // exists for the class yet, the call returns without creating an empty one.
            Map<String, Object> resMap = resources.get(type);
            if (resMap == null) {
                if (resource == null) {
                    return;
                } else {
                    resMap = new HashMap<String, Object>();
                    resources.put(type, resMap);
                }
            }
            if (resource == null) {
                resMap.remove(id);
            } else {
                resMap.put(id, resource);
            }
        }

        @SuppressWarnings("unchecked")
        private <T> T getResource(final Class<? extends T> type, final String id) {
            final Map<String, Object> resMap = resources.get(type);
            // Returns null both when no map exists for the class and when the id is absent.
            return resMap == null ? null : (T) resMap.get(id);
        }

        public void reset() {
            // The maps are replaced rather than cleared, so collections returned earlier by
            // getImages, getVideos or getLoadableResources keep showing the old contents. Fonts,
            // audio and cursors that setup handed to their helpers are not touched here.
            resources = new HashMap<Class, Map<String, Object>>();

            images = new HashMap<String, ImageResource>();
            videos = new HashMap<String, VideoResource>();
            loadableResources = new HashMap<String, LoadableResource>();
            slices = new HashMap<String, Slice>();
            widgetBundles = new HashMap<String, WidgetBundle>();
            formats = new HashMap<String, TextFormat>();
            texts = new HashMap<String, String>();
            textRes = new HashMap<String, TextResource>();
            blobs = new HashMap<String, byte[]>();

            tweens = new HashMap<String, TweenAnimation>();

            externalResources = new HashMap<String, Map<String, Object>>();
            contexts = new HashMap<String, ContextImage>();
        }

    }

}

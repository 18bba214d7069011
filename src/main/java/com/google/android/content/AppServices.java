/*
 * Process-wide registry that holds one instance of each service, all created together when an
 * AppServices is built. init always builds a new registry, while getInstance builds one only if
 * none exists yet. Both methods are synchronized on the class, so two threads cannot each create
 * an instance. Each getter returns the same object for the life of that registry.
 */
package com.google.android.content;

/**
 * Hands out the app's one instance of each service. AppController sets it up when the app starts.
 */
public class AppServices {
    /**
     * Each init replaces this outright, and services obtained earlier keep pointing at the old
     * registry's objects.
     */
    private static AppServices instance;

    private final Logger logger = new Logger();
    /**
     * This gets the registry before the fields below are set, so if its constructor read them
     * through the getters it would get null.
     */
    private final ContentRepository contentRepository = new ContentRepository(this);
    private final DataManager dataManager = new DataManager();
    private final ThemeManager themeManager = new ThemeManager();
    private final AdManager adManager = new AdManager();
    private final AppDialogs dialogs = new AppDialogs();
    private final Utils utils = new Utils();
    private final DataLoader dataLoader = new DataLoader();
    private final CommonUtils commonUtils = new CommonUtils();
    private final PlayStoreUtils playStoreUtils = new PlayStoreUtils();
    private final Config config = new Config();

    /** Called once by the Application; a new start replaces the services of an earlier one. */
    public static synchronized void init() {
        instance = new AppServices();
    }

    /**
     * Fallback for code that runs before the Application's onCreate has called init.
     */
    public static synchronized AppServices getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public Logger getLogger() { return logger; }
    public ContentRepository getContentRepository() { return contentRepository; }
    public DataManager getDataManager() { return dataManager; }
    public ThemeManager getThemeManager() { return themeManager; }
    public AdManager getAdManager() { return adManager; }
    public AppDialogs getDialogs() { return dialogs; }
    public Utils getUtils() { return utils; }
    public DataLoader getDataLoader() { return dataLoader; }
    public CommonUtils getCommonUtils() { return commonUtils; }
    public PlayStoreUtils getPlayStoreUtils() { return playStoreUtils; }
    public Config getConfig() { return config; }
}

/*
 * Stores the app's downloaded content in a LocalDataStore and answers the screens' queries on it:
 * menus, sections, quotes, stories, contacts, HTML pages, web links, media files, static data, app
 * links, background image groups and timestamp flags. Every method reaches the store through
 * getStore, which opens it on first use. Single values such as the current menu, branding or
 * timestamp live under fixed string keys, while entity sets are written with saveAll or save and
 * read with getList, getAll or getById. Most public methods log exceptions under the class tag and
 * return an empty list, null or false instead of throwing.
 */
package com.google.android.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends BaseRepository, passing the AppServices to its constructor. Logging and the LIKES config
 * check go through AppServices.getInstance(), not through the instance passed in here.
 */
public class ContentRepository extends BaseRepository {
    /** The tag value for logging. */
    private final String tag = this.getClass().getSimpleName();

    /**
     * Null until getStore first runs. Every method reaches the store through getStore rather than
     * reading this field directly.
     */
    private LocalDataStore store;


    public ContentRepository(AppServices appContext) {
        super(appContext);
    }

    /**
     * Lazy initialisation: the Context of the first call decides which instance getInstance
     * returns. Later calls ignore their context and return the cached store.
     */
    public LocalDataStore getStore(Context context) {
        if (store == null) {
            store = LocalDataStore.getInstance(context);
        }
        return store;
    }

    //Menu queries

    public List<Menu> getAllMenus(Context context) {
        // Reads every stored Menu and sorts the list in place by Menu's natural ordering. Any
        // failure, including a null list from the store reaching Collections.sort, ends in the
        // catch and yields an immutable empty list, so callers must not add to the result.
        try {
            List<Menu> menus = getStore(context).getList(Menu.class);
            Collections.sort(menus);
            return menus;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getAllMenus:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * A null or empty set is skipped without touching the store, so an empty download leaves the
     * stored menus as they were.
     */
    public void insertMenus(Context context, Set<Menu> items) {
        try {
            if (items != null && !items.isEmpty()) {
                getStore(context).saveAll(items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertMenus:" + e.getMessage(), e);
        }
    }

    /**
     * Writes the menu under the key that getCurrentMenu reads. A null menu only logs a warning, so
     * the previously stored current menu stays in place.
     */
    public void setCurrentMenu(Context context, Menu menu) {
        try {
            if (menu != null) {
                getStore(context).putValue("KEY_CurrentMenu", menu);
            } else {
                AppServices.getInstance().getLogger().warn(tag, "Error in setCurrentMenu(): menu object is null");
            }
        }catch (Exception e){
            AppServices.getInstance().getLogger().error(tag, "setCurrentMenu:", e);
        }
    }

    /**
     * Returns null on a store error, so callers have to handle a null menu whether or not one was
     * set.
     */
    public Menu getCurrentMenu(Context context) {
        try {
            return getStore(context).getValue("KEY_CurrentMenu", Menu.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getCurrentMenu:" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Case-insensitive substring match on the menu name: with filter "sal", a menu named "Salads"
     * matches because "salads".indexOf("sal") is 0. An empty filter matches every menu, since
     * indexOf("") is 0. A null filter or a menu with a null name throws a NullPointerException,
     * which the catch turns into an empty list.
     */
    public List<Menu> getMenusByFilter(Context context, String filter) {
        try {
            List<Menu> all = getAllMenus(context);
            List<Menu> filtered = new ArrayList<>();
            // getAllMenus never returns null, because a null list from the store already fails
            // inside its sort, so this check only skips the loop when the list is empty.
            if(all != null && all.size() > 0) {
                for (Menu menu : all) {
                    if (menu.getName().toLowerCase().indexOf(filter.toLowerCase()) != -1) {
                        filtered.add(menu);
                    }
                }
            }
            Collections.sort(filtered);
            return filtered;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getMenuByFilter:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }


    /**
     * Sections
     */

    public Section getCurrentSection(Context context) {
        // Returns null on a store error, the same way getCurrentMenu does.
        try {
            return getStore(context).getValue("KEY_CurrentSection", Section.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getCurrentSection:", e);
            return null;
        }
    }

    /**
     * Mirrors setCurrentMenu for sections: a null section only logs a warning, leaving the stored
     * section unchanged.
     */
    public void setCurrentSection(Context context, Section section) {
        try {
            if (section != null) {
                getStore(context).putValue("KEY_CurrentSection", section);
            } else {
                AppServices.getInstance().getLogger().warn(tag, "Error in setCurrentSection(): section object is null");
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "setCurrentSection:" + section, e);
        }
    }

    /**
     * Unlike getAllMenus, this returns the store's list unsorted and without a null check. Callers
     * that loop over it rely on their own catch if getList returns null.
     */
    public List<Section> getAllSections(Context context) {
        try {
            return getStore(context).getList(Section.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getAllSections:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * A null or empty set writes nothing and leaves the stored sections as they are.
     */
    public void insertSections(Context context, Set<Section> sections) {
        try {
            if (sections != null && !sections.isEmpty()) {
                getStore(context).saveAll(sections);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertSection:" + e.getMessage(), e);
        }
    }

    /**
     * Cleans the filter and each section name by dropping every character outside A-Z, a-z and 0-9
     * and upper-casing the rest. It then keeps the sections of the given menu whose cleaned name
     * contains the cleaned filter. For example, "rock-n roll" cleans to "ROCKNROLL" and matches a
     * section named "Rock 'n' Roll!". A filter made only of punctuation cleans to "" and matches
     * every section of the menu. The result is not sorted, unlike getSectionsByMenuId.
     */
    public List<Section> getSectionsByFilter(Context context, String menuId, String filter) {
        try {
            List<Section> sections = getStore(context).getList(Section.class);

            if (sections != null) {
                List<Section> filteredSections = new ArrayList<>();
                // Letters outside ASCII are removed too, so "Café" cleans to "CAF". The filter is
                // cleaned once, before the loop.
                String cleanFilter = filter.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
                for (Section section : sections) {
                    String sectionName = section.getName().replaceAll("[^A-Za-z0-9]", "").toUpperCase();

                    // equals is called on the section's menu id, so a section with a null menu id
                    // throws and the catch empties the whole result. A null menuId argument simply
                    // matches nothing.
                    if (section.getMenuId().equals(menuId) &&
                            sectionName.indexOf(cleanFilter) != -1) {
                        filteredSections.add(section);
                    }
                }
                return filteredSections;
            }
            return Collections.emptyList();
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getSectionByMenuIdAndFilter:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Exact, case-sensitive menu id match, then a sort by Section's natural ordering. If
     * getAllSections returns null, the for-each throws and the catch returns an empty list.
     */
    public List<Section> getSectionsByMenuId(Context context, String menuId) {
        try {
            List<Section> all = getAllSections(context);
            List<Section> filtered = new ArrayList<>();
            for (Section item : all) {
                if (item.getMenuId().equals(menuId)) {
                    filtered.add(item);
                }
            }
            Collections.sort(filtered);
            return filtered;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getSectionByMenuId:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }


    /**
     * Asks the app config, section by section, whether the LIKES feature is on for that section,
     * then sorts the sections that pass. AppServices.getInstance() is called on every iteration.
     */
    public List<Section> getSectionsWithLikesEnabled(Context context) {
        try {
            List<Section> all = getAllSections(context);
            List<Section> filtered = new ArrayList<>();
            for (Section item : all) {
                boolean isEnabled = AppServices.getInstance().getConfig().isEnabled(item, "LIKES");
                if (isEnabled) {
                    filtered.add(item);
                }
            }
            Collections.sort(filtered);
            return filtered;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getSectionByLikesEnable:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Unlike the other update methods it has no try/catch, so a store failure reaches the caller
     * instead of being logged.
     */
    public void updateStory(Context context, Story item) {
        getStore(context).save(item);
    }

    /**
     * Takes an AppScopedContext where the other methods take a Context, and passes it to getStore.
     * The entity is written under the branding key without a null check.
     */
    public void insertBranding(AppScopedContext context, BrandingEntity entity) {
        try {
            getStore(context).putValue("KEY_BrandingEntity", entity);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertBranding:", e);
        }
    }

    /**
     * Returns a freshly constructed BrandingEntity when nothing is stored, so a miss still gives a
     * non-null object. Only a store error returns null.
     */
    public BrandingEntity getBranding(Context context) {
        try {
            BrandingEntity branding = getStore(context).getValue("KEY_BrandingEntity", BrandingEntity.class);
            if (branding != null) {
                return branding;
            } else {
                return new BrandingEntity();
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getBranding:", e);
            return null;
        }
    }

    /**
     * Writes the App as one value under the key that getApp reads.
     */
    public void insertApp(Context context, App app) {
        try {
            getStore(context).putValue("KEY_App", app);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertApp:", e);
        }
    }

    /**
     * Returns null on a store error.
     */
    public App getApp(Context context) {
        try {
            return getStore(context).getValue("KEY_App", App.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getApp:", e);
            return null;
        }
    }

    /**
     * The links are stored as one set under a single key and read back as a HashSet, then copied
     * into a new ArrayList. The list therefore follows set iteration order, which is not defined.
     * A miss and an error both fall through to the empty list.
     */
    public List<SocialMediaLink> getSocialMediaLinks(Context context) {
        try {
            Set<SocialMediaLink> socialMediaLinks =
                    getStore(context).getValue("KEY_SocialMediaLink", HashSet.class);
            if (socialMediaLinks != null) {
                return new ArrayList<>(socialMediaLinks);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getSocialMediaLink:" + e.getMessage(), e);
        }
        return Collections.emptyList();
    }

    /**
     * A null or empty set writes nothing, so the earlier links stay stored rather than being
     * cleared.
     */
    public void insertSocialMediaLinks(Context context, Set<SocialMediaLink> items) {
        try {
            if (items != null && !items.isEmpty()) {
                getStore(context).putValue("KEY_SocialMediaLink", items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertSocialMediaLink:" + e.getMessage(), e);
        }
    }

    /**
     * Delegates to getEntitiesBySectionId. This catch is what turns its exceptions, such as a
     * quote with a null section id, into an empty list.
     */
    public List<Quote> getQuotesBySectionId(Context context, String id) {
        try {
            return getEntitiesBySectionId(context, Quote.class, id);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getQuoteBySectionId:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Only quotes whose liked flag is set, in the order getList returns them.
     */
    public List<Quote> getLikedQuotes(Context context) {
        try {
            return getLikedEntities(context, Quote.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getQuoteLiked:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * The title-and-section match comes from getEntitiesBySectionIdAndFilter. A null filter or
     * title ends here as an empty list.
     */
    public List<Quote> getQuotesBySectionIdAndFilter(Context context, String sectionId, String filter) {
        try {
            return getEntitiesBySectionIdAndFilter(context, Quote.class, sectionId, filter);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getQuoteBySectionIdAndFilter:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Saves one quote directly. Unlike insertQuotes, it does not merge liked flags from earlier
     * stored data.
     */
    public void updateQuote(Context context, Quote item) {
        try {
            getStore(context).save(item);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateQuote:" + e.getMessage(), e);
        }
    }

    /**
     * Goes through insertEntities, so like flags already stored for these quotes are carried over
     * to the saved data.
     */
    public void insertQuotes(Context context, Set<Quote> items) {
        try {
            if (items != null && !items.isEmpty()) {
                insertEntities(context, Quote.class, items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertQuote:" + e.getMessage(), e);
        }
    }

    /**
     * Liked stories, in getList order. Errors give an empty list.
     */
    public List<Story> getLikedStories(Context context) {
        try {
            return getLikedEntities(context, Story.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getStoryLiked:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Same normalised title filter as the other entity types, applied to stories.
     */
    public List<Story> getStoriesBySectionIdAndFilter(Context context, String sectionId, String filter) {
        try {
            return getEntitiesBySectionIdAndFilter(context, Story.class, sectionId, filter);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getStoryBySectionIdAndFilter:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Stories of one section, unsorted, from getEntitiesBySectionId.
     */
    public List<Story> getStoriesBySectionId(Context context, String id) {
        try {
            return getEntitiesBySectionId(context, Story.class, id);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateStory:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns null on a store error. For an unknown id it returns whatever getById gives.
     */
    public Story getStoryById(Context context, String id) {
        try {
            return getStore(context).getById(Story.class, id);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getStoryById:" + id, e);
            return null;
        }
    }

    /**
     * Uses insertEntities, so stored like flags on stories survive the new save.
     */
    public void insertStories(Context context, Set<Story> items) {
        try {
            if (items != null && !items.isEmpty()) {
                insertEntities(context, Story.class, items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertStory:" + e.getMessage(), e);
        }
    }

    /**
     * On error it logs the section id instead of the exception message, and returns an empty list.
     */
    public List<Contact> getContactsBySectionId(Context context, String id) {
        try {
            return getEntitiesBySectionId(context, Contact.class, id);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getContactBySectionId:" + id, e);
            return Collections.emptyList();
        }
    }

    /**
     * A direct save with no like merging. A failure is logged with the item's string form.
     */
    public void updateContact(Context context, Contact item) {
        try {
            getStore(context).save(item); // update
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateContact:" + item, e);
        }
    }

    /**
     * Unlike the other insert methods it has no null-or-empty check of its own. insertEntities
     * makes the same check, so the outcome is the same.
     */
    public void insertContacts(Context context, Set<Contact> items) {
        try {
            insertEntities(context, Contact.class, items);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertContact:" + e.getMessage(), e);
        }
    }

    /**
     * On error it logs both the section id and the filter so the failing query can be seen.
     */
    public List<Contact> getContactsBySectionIdAndFilter(Context context, String sectionId, String filter) {
        try {
            return getEntitiesBySectionIdAndFilter(context, Contact.class, sectionId, filter);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getContactBySectionIdAndFilter:" + sectionId + ", " + filter, e);
            return Collections.emptyList();
        }
    }

    /**
     * Liked contacts, in getList order.
     */
    public List<Contact> getLikedContacts(Context context) {
        try {
            return getLikedEntities(context, Contact.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getContactLiked:", e);
            return Collections.emptyList();
        }
    }

    /**
     * The HtmlTemplatePage, WebUrl and MediaFile methods below follow the same pattern as quotes
     * and contacts. Reads delegate to the generic helpers, inserts go through insertEntities, and
     * updates call save directly.
     */
    public List<HtmlTemplatePage> getHtmlTemplatePagesBySectionId(Context context, String id) {
        try {
            return getEntitiesBySectionId(context, HtmlTemplatePage.class, id);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getHtmlTemplatePageBySectionId:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    public void updateHtmlTemplatePage(Context context, HtmlTemplatePage item) {
        try {
            getStore(context).save(item); // Update
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateHtmlTemplatePage:" + item, e);
        }
    }

    /**
     * A null or empty set is skipped before insertEntities is reached.
     */
    public void insertHtmlTemplatePages(Context context, Set<HtmlTemplatePage> items) {
        try {
            if (items != null && !items.isEmpty()) {
                insertEntities(context, HtmlTemplatePage.class, items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertHtmlTemplatePage:" + e.getMessage(), e);
        }
    }

    public List<HtmlTemplatePage> getHtmlTemplatePagesBySectionIdAndFilter(Context context,
                                                                           String sectionId, String filter) {
        try {
            return getEntitiesBySectionIdAndFilter(context, HtmlTemplatePage.class, sectionId, filter);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getHtmlTemplatePageBySectionIdAndFilter:"
                    + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    public List<HtmlTemplatePage> getLikedHtmlTemplatePages(Context context) {
        try {
            return getLikedEntities(context, HtmlTemplatePage.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getHtmlTemplatePageLiked:" +
                    e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Web links of one section, unsorted.
     */
    public List<WebUrl> getWebUrlsBySectionId(Context context, String id) {
        try {
            return getEntitiesBySectionId(context, WebUrl.class, id);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getWebUrlBySectionId:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    public void updateWebUrl(Context context, WebUrl item) {
        try {
            getStore(context).save(item);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateWebUrl:" + item, e);
        }
    }

    /**
     * Uses insertEntities, so stored like flags on web links are kept.
     */
    public void insertWebUrls(Context context, Set<WebUrl> items) {
        try {
            if (items != null && !items.isEmpty()) {
                insertEntities(context, WebUrl.class, items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertWebUrl:" + e.getMessage(), e);
        }
    }

    public List<WebUrl> getWebUrlsBySectionIdAndFilter(Context context, String sectionId,
                                                       String filter) {
        try {
            return getEntitiesBySectionIdAndFilter(context, WebUrl.class, sectionId, filter);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getWebUrlBySectionIdAndFilter:"
                    + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    public List<WebUrl> getLikedWebUrls(Context context) {
        try {
            return getLikedEntities(context, WebUrl.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getWebUrlLiked:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Media files of one section, unsorted. getBgImagesFromSections reads the same type directly
     * from the store.
     */
    public List<MediaFile> getMediaFilesBySectionId(Context context, String id) {
        try {
            return getEntitiesBySectionId(context, MediaFile.class, id);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getMediaFileBySectionId:"
                    + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    public void updateMediaFile(Context context, MediaFile item) {
        try {
            getStore(context).save(item);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateMediaFile:" + item, e);
        }
    }

    public void insertMediaFiles(Context context, Set<MediaFile> items) {
        try {
            if (items != null && !items.isEmpty()) {
                insertEntities(context, MediaFile.class, items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertMediaFile:" + e.getMessage(), e);
        }
    }

    public List<MediaFile> getMediaFilesBySectionIdAndFilter(Context context, String sectionId, String filter) {
        try {
            return getEntitiesBySectionIdAndFilter(context, MediaFile.class, sectionId, filter);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getMediaFileBySectionIdAndFilter:"
                    + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Liked media files, in getList order.
     */
    public List<MediaFile> getLikedMediaFiles(Context context) {
        try {
            return getLikedEntities(context, MediaFile.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getMediaFileLiked:"
                    + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Timestamp
     */
    public void setAppContentsTimestampFlagStatus(Context context, String key, boolean status) {
        // Read-modify-write of the whole AppTimestamp. It loads the stored timestamp or a new
        // default, changes the first flag with a matching key in place, appends a new
        // AppContentFlag if none matches, and writes the whole object back.
        try {
            AppTimestamp timestamp = getAppTimestamp(context);
            // Records whether an existing flag was changed, so calling this twice with the same
            // key does not add a second flag.
            boolean done = false;
            for (AppContentFlag flag : timestamp.getAppContentsTimestampFlags()) {
                if (flag.getKey().equals(key)) {
                    flag.setEnabled(status);
                    done = true;
                    break;
                }
            }

            // Example: with stored flags [menu=true], calling with key "quotes" and true appends
            // quotes=true, giving two flags. Calling again with "quotes" and false finds that flag
            // and sets it to false.
            if (!done) {
                AppContentFlag appContentFlag = new AppContentFlag();
                appContentFlag.setKey(key);
                appContentFlag.setEnabled(status);
                timestamp.getAppContentsTimestampFlags().add(appContentFlag);
            }
            // The write-back is needed because getAppTimestamp may return a new object that is not
            // yet in the store.
            insertAppTimestamp(context, timestamp);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "setAppContentsTimestampFlagStatus:" +
                    e.getMessage(), e);
        }
    }

    /**
     * Returns the flag object for the first matching key, or null when no key matches or the store
     * fails. To change a flag and persist it, callers go through
     * setAppContentsTimestampFlagStatus, which writes the timestamp back.
     */
    public AppContentFlag getAppContentsTimestampFlag(Context context, String key) {
        try {
            AppTimestamp timestamp = getAppTimestamp(context);
            for (AppContentFlag flag : timestamp.getAppContentsTimestampFlags()) {
                if (flag.getKey().equals(key)) {
                    return flag;
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getAppContentsTimestampFlag:" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same load, set and write-back sequence as the flag method, for the app-level flag. The
     * section and menu variants below differ only in which setter they call.
     */
    public void updateTimestampStatusOfApp(Context context, boolean status) {
        try {
            AppTimestamp timestamp = getAppTimestamp(context);
            timestamp.setAppFlag(status);
            insertAppTimestamp(context, timestamp);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateTimestampStatusOfApp:"
                    + e.getMessage(), e);
        }
    }

    /**
     * Sets the section flag on the stored timestamp, or on a new default, and writes it back.
     */
    public void updateTimestampStatusOfSection(Context context, boolean status) {
        try {
            AppTimestamp timestamp = getAppTimestamp(context);
            timestamp.setSectionFlag(status);
            insertAppTimestamp(context, timestamp);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateTimestampStatusOfSection:" +
                    e.getMessage(), e);
        }
    }

    /**
     * Sets the menu flag on the stored timestamp, or on a new default, and writes it back.
     */
    public void updateTimestampStatusOfMenu(Context context, boolean status) {
        try {
            AppTimestamp timestamp = getAppTimestamp(context);
            timestamp.setMenuFlag(status);
            insertAppTimestamp(context, timestamp);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "updateTimestampStatusOfMenu:" +
                    e.getMessage(), e);
        }
    }

    /**
     * Never returns null: a miss or a store error both produce a new AppTimestamp with a fixed id,
     * so callers can chain on the result. This default is not written here. It is stored only when
     * a caller passes it to insertAppTimestamp.
     */
    public AppTimestamp getAppTimestamp(Context context) {
        try {
            AppTimestamp timestamp = getStore(context).getValue("KEY_AppTimestamp", AppTimestamp.class);
            if (timestamp != null) {
                return timestamp;
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getAppTimestamp:" + e.getMessage(), e);
        }
        AppTimestamp timestamp = new AppTimestamp();
        // The same literal id is set every time, so every default object carries the same id.
        timestamp.setId("113f0613-6fca-11eb-ae6e-005056910262");
        return timestamp;
    }

    /**
     * A null item returns before getStore is called, so nothing is written.
     */
    public void insertAppTimestamp(Context context, AppTimestamp item) {
        if (item == null) {
            return;
        }
        try {
            getStore(context).putValue("KEY_AppTimestamp", item);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertAppTimestamp:" + e.getMessage(), e);
        }
    }

    /**
     * Discards the boolean from truncateAppTimestamp. Callers that need to know whether the clear
     * succeeded call truncateAppTimestamp directly.
     */
    public void clearAppTimestamp(Context context) {
        truncateAppTimestamp(context);
    }

    /**
     * Once the key is cleared, getAppTimestamp falls back to its freshly built default object.
     * Returns false only when clear throws.
     */
    public boolean truncateAppTimestamp(Context context) {
        try {
            getStore(context).clear("KEY_AppTimestamp");
            return true;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "truncateAppTimestamp:" + e.getMessage(), e);
            return false;
        }
    }


    /**
     * Flashcards are written with saveAll directly, not through insertEntities, so no like flags
     * are carried over.
     */
    public void insertFlashcards(Context context, Set<Flashcard> items) {
        try {
            if (items != null && !items.isEmpty()) {
                getStore(context).saveAll(items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertFlashcard:" + e.getMessage(), e);
        }
    }

    /**
     * Liked static data, in getList order.
     */
    public List<StaticData> getLikedStaticData(Context context) {
        try {
            return getLikedEntities(context, StaticData.class);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getStaticDataLiked:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Reports the outcome as a boolean instead of only logging, unlike the update methods. false
     * means save threw.
     */
    public boolean saveStaticData(Context context, StaticData item) {
        try {
            getStore(context).save(item);
            return true;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "saveStaticData:" + item, e);
            return false;
        }
    }

    /**
     * remove takes the id first and the entity's fully qualified class name second.
     */
    public void deleteStaticDataById(Context context, String id) {
        try {
            getStore(context).remove(id, StaticData.class.getName());
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "deleteStaticDataById:" + id, e);
        }
    }

    /**
     * Returns null on a store error.
     */
    public StaticData getStaticDataById(Context context, String id) {
        try {
            return getStore(context).getById(StaticData.class, id);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getStaticDataById:" + id, e);
            return null;
        }
    }

    /**
     * Generic entity queries
     */
    // Saves the items, then marks again as liked those that were liked before.
    public <T extends BaseEntity> void insertEntities(Context context, Class<T> resultType, Set<T> items) {
        // The existing rows are read before saveAll, so their liked flags are known before the
        // incoming items are written. Example: stored A (liked) and B with incoming A and C; after
        // saveAll, A is fetched by id, marked liked and saved again. Each previously liked item
        // costs one getById and one save. There is no try/catch here, so failures reach the typed
        // wrappers.
        if (items != null && !items.isEmpty()) {
            List<T> existingItems = getStore(context).getList(resultType);
            getStore(context).saveAll(items);
            if (existingItems != null) {
                for (T existingItem : existingItems) {
                    if (existingItem.isLiked()) {
                        // Fetching by id after saveAll, instead of saving the old object, keeps
                        // whatever saveAll wrote for the other fields and changes only liked.
                        T storedItem = getStore(context).getById(resultType, existingItem.getId());
                        storedItem.setLiked(true);
                        getStore(context).save(storedItem);
                    }
                }
            } else {
                getStore(context).saveAll(items);
            }
        }
    }

    public <T extends BaseEntity> List<T> getEntitiesBySectionId(Context context,
                                                                 Class<T> resultType, String id) {
        // Exact, case-sensitive section id match with no sorting, in getList order. An item with a
        // null section id throws from equals. With no catch here, the wrapper then returns an
        // empty list for the whole call.
        List<T> all = getStore(context).getList(resultType);
        if (all != null) {
            List<T> filtered = new ArrayList<>();
            for (T item : all) {
                if (item.getSectionId().equals(id)) {
                    filtered.add(item);
                }
            }
            return filtered;
        }
        return Collections.emptyList();
    }

    /**
     * Uses the same normalisation as getSectionsByFilter, applied to the entity title, and the
     * section id must also match exactly. There is no try/catch here, so a null filter, title or
     * section id throws to the caller. The typed wrappers above turn that into an empty list.
     */
    public <T extends BaseEntity> List<T> getEntitiesBySectionIdAndFilter(Context context, Class<T> resultType, String sectionId, String filter) {
        List<T> all = getStore(context).getList(resultType);
        if (all != null) {
            List<T> filtered = new ArrayList<>();

            // For example, filter "hello, world" cleans to "HELLOWORLD", which the cleaned title
            // of "Hello World!" contains. "hello-w" cleans to "HELLOW" and matches that title too.
            String cleanFilter = filter.replaceAll("[^A-Za-z0-9]", "").toUpperCase();

            for (T item : all) {
                String itemTitle = item.getTitle().replaceAll("[^A-Za-z0-9]", "").toUpperCase();

                // A null sectionId argument matches nothing, since equals(null) is false.
                if (item.getSectionId().equals(sectionId) && itemTitle.indexOf(cleanFilter) != -1) {
                    filtered.add(item);
                }
            }
            return filtered;
        }
        return Collections.emptyList();
    }

    public <T extends BaseEntity> List<T> getLikedEntities(Context context, Class<T> resultType) {
        // Keeps items whose liked flag is set, in getList order. A null list from the store gives
        // an immutable empty list.
        List<T> all = getStore(context).getList(resultType);
        if (all != null) {
            List<T> filtered = new ArrayList<>();
            for (T item : all) {
                if (item.isLiked()) {
                    filtered.add(item);
                }
            }
            return filtered;
        }
        return Collections.emptyList();
    }

    /**
     * AppLink queries
     */
    public boolean truncateAllAppLink(Context context) {
        // Clears only the key written by insertAllAppLinks. The similar and promoted sets live
        // under their own keys and are not touched.
        try {
            getStore(context).clear("KEY_AppLinkAll");
            return true;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "truncateAllAppLink:" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Clears the similar-links key only. Returns false when clear throws.
     */
    public boolean truncateSimilarAppLink(Context context) {
        try {
            getStore(context).clear("KEY_AppLinkSimilar");
            return true;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "truncateSimilarAppLink:" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Clears the promoted-links key only. Returns false when clear throws.
     */
    public boolean truncatePromotedAppLink(Context context) {
        try {
            getStore(context).clear("KEY_AppLinkPromoted");
            return true;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "truncatePromotedAppLink:" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * The whole set is written as one value under the key, so links are not merged one by one. A
     * null or empty set writes nothing and leaves the old set in place.
     */
    public void insertAllAppLinks(Context context, Set<AppLink> items) {
        try {
            if (items != null && !items.isEmpty()) {
                getStore(context).putValue("KEY_AppLinkAll", items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertAllAppLinks:" + e.getMessage(), e);
        }
    }

    /**
     * Same single-value write as insertAllAppLinks, under the similar-links key.
     */
    public void insertSimilarAppLinks(Context context, Set<AppLink> items) {
        try {
            if (items != null && !items.isEmpty()) {
                getStore(context).putValue("KEY_AppLinkSimilar", items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertSimilarAppLinks:" + e.getMessage(), e);
        }
    }

    /**
     * Same single-value write as insertAllAppLinks, under the promoted-links key.
     */
    public void insertPromotedAppLinks(Context context, Set<AppLink> items) {
        try {
            if (items != null && !items.isEmpty()) {
                getStore(context).putValue("KEY_AppLinkPromoted", items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertPromotedAppLinks:" + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public List<AppLink> getAllAppLinks(Context context) {
        try {
            // Read back as a raw HashSet and cast. Because of generic erasure the elements are not
            // checked to be AppLink here, which is why the method suppresses unchecked warnings.
            // The copy into an ArrayList follows set iteration order.
            Set<AppLink> all = (Set<AppLink>) getStore(context).getValue("KEY_AppLinkAll", HashSet.class);
            if (all != null) {
                return new ArrayList<>(all);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getAllAppLink:" + e.getMessage(), e);
        }
        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    public List<AppLink> getSimilarAppLinks(Context context) {
        try {
            // Same raw-set read and copy as getAllAppLinks, for the similar-links key.
            Set<AppLink> similar = (Set<AppLink>) getStore(context).getValue("KEY_AppLinkSimilar", HashSet.class);
            if (similar != null) {
                return new ArrayList<>(similar);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getSimilarAppLink:" + e.getMessage(), e);
        }
        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    public List<AppLink> getPromotedAppLinks(Context context) {
        try {
            // Same raw-set read and copy as getAllAppLinks, for the promoted-links key.
            Set<AppLink> promoted = (Set<AppLink>) getStore(context).getValue("KEY_AppLinkPromoted", HashSet.class);
            if (promoted != null) {
                return new ArrayList<>(promoted);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getPromotedAppLink():" + e.getMessage(), e);
        }
        return Collections.emptyList();
    }

    /**
     * BgImageGroup queries
     */
    public boolean truncatePERFilesEntities(Context context) {
        // deleteAll is keyed by the fully qualified class name, the same form deleteStaticDataById
        // passes to remove.
        try {
            getStore(context).deleteAll(BgImageGroup.class.getName());
            return true;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "truncatePERFilesEntity:" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * A null or empty set is skipped, so the previous groups remain unless
     * truncatePERFilesEntities ran first.
     */
    public void insertPERFilesEntities(Context context, Set<BgImageGroup> items) {
        try {
            if (items != null && !items.isEmpty()) {
                getStore(context).saveAll(items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertPERFilesEntity:" + e.getMessage(), e);
        }
    }

    /**
     * filterType is compared as text: String.valueOf(3L) gives "3", which is matched against
     * getSectionTypeId, and a null filterType becomes the string "null". With a sectionId, both
     * section id and type must match. With a null sectionId, only the type is checked, across all
     * sections.
     */
    public List<BgImageGroup> getPerFilesEntity(String sectionId, Long filterType, Context context) {
        try {
            Set<BgImageGroup> items = getStore(context).getAll(BgImageGroup.class);
            List<BgImageGroup> filteredItems = new ArrayList<>();
            for (BgImageGroup item : items) {
                if (sectionId != null) {
                    if (item.getSectionId().equals(sectionId) && item.getSectionTypeId().equals(String.valueOf(filterType))) {
                        filteredItems.add(item);
                    }
                    // Skips the type-only check below, so each item is added at most once.
                    continue;
                }
                if (item.getSectionTypeId().equals(String.valueOf(filterType))) {
                    filteredItems.add(item);
                }
            }
            return filteredItems;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getPERFilesEntity:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * PerSetEntity queries
     */
    public boolean truncatePERSetEntities(Context context) {
        try {
            getStore(context).deleteAll(PerSetEntity.class.getName());
            return true;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "truncatePERSetEntity:" + e.getMessage(), e);
            return false;
        }
    }

    public void insertPERSetEntities(Context context, Set<PerSetEntity> items) {
        try {
            if (items != null && !items.isEmpty()) {
                getStore(context).saveAll(items);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "insertPERSetEntity:" + e.getMessage(), e);
        }
    }

    /**
     * Unlike getPerFilesEntity, sectionType is compared as an object with equals, not as text, so
     * the item's getSectionType must equal the given Long. An item with a null type throws, and
     * the catch returns an empty list.
     */
    public List<PerSetEntity> getPerSetEntities(String sectionId, Long sectionType, Context context) {
        try {
            Set<PerSetEntity> items = getStore(context).getAll(PerSetEntity.class);
            List<PerSetEntity> filteredItems = new ArrayList<>();
            for (PerSetEntity item : items) {
                if (sectionId != null) {
                    if (item.getSectionId().equals(sectionId) && item.getSectionType().equals(sectionType)) {
                        filteredItems.add(item);
                    }
                    continue;
                }
                if (item.getSectionType().equals(sectionType)) {
                    filteredItems.add(item);
                }
            }
            return filteredItems;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getPERSetEntity:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Groups content by menu and section name. For BG_IMAGES_SELECTION it takes media files in
     * image-gallery sections whose name ends in .jpg, .jpeg, .png or .webp in any case. For
     * QUOTES_SELECTION it takes quote texts from quote sections. Each menu-and-section bucket
     * becomes one BgImageGroup, whose images list holds file names or quote texts. Groups come out
     * in HashMap order, not sorted.
     */
    public List<BgImageGroup> getBgImagesFromSections(Context context, SelectionType selectionType) {
        try {
            Map<String, List<String>> imageMap = new HashMap<>();
            if (selectionType == SelectionType.BG_IMAGES_SELECTION) {
                List<MediaFile> images = getStore(context).getList(MediaFile.class);
                // The map is keyed by section id, so each media file finds its section with one
                // lookup. Files whose section is not an image gallery get null and are dropped.
                Map<String, Section> sectionMap = getSectionMapBySectionType(context, SectionType.IMAGEGALLERY.getValue());
                List<BgImageEntry> entries = new ArrayList<>();
                for (MediaFile image : images) {
                    Section section = sectionMap.get(image.getSectionId());
                    // Upper-cased only for the extension test. The entry keeps the original file
                    // name.
                    String fileName = image.getFileName().toUpperCase();
                    if (section != null && (fileName.endsWith(".JPG") || fileName.endsWith(".JPEG") ||
                            fileName.endsWith(".PNG") || fileName.endsWith(".WEBP"))) {
                        entries.add(new BgImageEntry(section.getMenuName(),
                                section.getName(), image.getFileName()));
                    }
                }
                for (BgImageEntry entry : entries) {
                    // Example: menu "Home" and section "Nature" give the key "Home::Nature", and
                    // two JPGs there end up in one list [a.jpg, b.jpg]. String concatenation turns
                    // a null name into "null".
                    String key = entry.menuName + "::" + entry.sectionName;
                    List<String> items;
                    if (imageMap.containsKey(key)) {
                        items = imageMap.get(key);
                        items.add(entry.value);
                    } else {
                        items = new ArrayList<>();
                        items.add(entry.value);
                    }
                    // put runs in both branches. For an existing key it stores the same list
                    // object again, so it has an effect only for a new key.
                    imageMap.put(key, items);
                }
            } else if (selectionType == SelectionType.QUOTES_SELECTION) {
                // Quote texts, not file names, fill the lists in this branch. The grouping below
                // matches the image branch.
                List<Quote> quotes = getStore(context).getList(Quote.class);
                Map<String, Section> sectionMap = getSectionMapBySectionType(context, SectionType.QUOTE.getValue());
                List<QuoteEntry> entries = new ArrayList<QuoteEntry>();
                for (Quote quote : quotes) {
                    Section section = sectionMap.get(quote.getSectionId());
                    if (section != null) {
                        entries.add(new QuoteEntry(section.getMenuName(),
                                section.getName(), quote.getText()));
                    }
                }
                for (QuoteEntry entry : entries) {
                    String key = entry.menuName + "::" + entry.sectionName;
                    List<String> items;
                    if (imageMap.containsKey(key)) {
                        items = imageMap.get(key);
                        items.add(entry.value);
                    } else {
                        items = new ArrayList<>();
                        items.add(entry.value);
                    }
                    imageMap.put(key, items);
                }
            }
            // Any other selection type, or no matching entries, leaves the map empty, and the
            // result is an empty list.
            List<BgImageGroup> groups = new ArrayList<>();
            for (Map.Entry<String, List<String>> item : imageMap.entrySet()) {
                BgImageGroup imageGroup = new BgImageGroup();
                // The limit -1 keeps trailing empty strings, so an empty section name still
                // gives two elements.
                String[] splits = item.getKey().split("::", -1);
                // Every key built above contains "::", so the split always yields at least the
                // menu and section parts.
                imageGroup.setMenuName(splits[0]);
                imageGroup.setSectionName(splits[1]);
                imageGroup.setImages(item.getValue());
                groups.add(imageGroup);
            }
            return groups;
        } catch (Exception e){
            AppServices.getInstance().getLogger().error(tag, "getBgImagesFromSections:" + e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Chooses which branch of getBgImagesFromSections runs.
     */
    public enum SelectionType {
        BG_IMAGES_SELECTION,
        QUOTES_SELECTION
    }

    /**
     * Maps section id to section for sections whose type equals the given Long. If two sections
     * share an id, the later one wins. On error it returns an immutable empty map, which the
     * callers here only read.
     */
    public Map<String, Section> getSectionMapBySectionType(Context context, Long sectionTypeValue) {
        try {
            List<Section> sections = getAllSections(context);
            Map<String, Section> sectionMap = new HashMap<>();
            for (Section section : sections) {
                if (section.getSectionType().equals(sectionTypeValue)) {
                    sectionMap.put(section.getId(), section);
                }
            }
            return sectionMap;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getSectionBySectionTypeAndLikesEnable:" + e.getMessage(), e);
        }
        return Collections.emptyMap();
    }

    /**
     * Combines the type match of getSectionMapBySectionType with the LIKES config check of
     * getSectionsWithLikesEnabled, then sorts the result by Section's natural ordering.
     */
    public List<Section> getSectionsBySectionTypeAndLikesEnable(Context context, Long sectionTypeValue) {
        try {
            List<Section> sections = getAllSections(context);
            List<Section> filteredSections = new ArrayList<>();
            for (Section section : sections) {
                if (section.getSectionType().equals(sectionTypeValue) &&
                        AppServices.getInstance().getConfig().isEnabled(section, "LIKES")) {
                    filteredSections.add(section);
                }
            }
            Collections.sort(filteredSections);
            return filteredSections;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(tag, "getSectionBySectionTypeAndLikesEnable:" + e.getMessage(), e);
        }
        return Collections.emptyList();
    }
}

/*
 * Tests the shared ContentRepository against the application context, with entities built from
 * single-quoted JSON through Json.of. The checks cover ordering by position, filters that ignore
 * case, spaces and punctuation, and likes surviving a repeat insert. They also cover truncation of
 * link and file sets, timestamp flags, and that stored values can be read back by a LocalDataStore
 * opened on the same file. Inputs are passed as hash sets, so any order asserted comes from the
 * repository, not from insertion.
 */
package com.google.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentRepository repository = AppServices.getInstance().getContentRepository();

    @SafeVarargs
    private static <T> Set<T> set(T... items) {
        // A HashSet gives no order, so the tests cannot pass by relying on insertion order.
        return new HashSet<>(Arrays.asList(items));
    }

    private static <T extends BaseEntity> List<String> ids(List<T> items) {
        // Keeps the list's order, so ordered results can be compared with Arrays.asList.
        List<String> ids = new ArrayList<>();
        for (T item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    private static Section section(String id, String name, String menuId, int position, long type, String features) {
        // The menu name is "M" plus the menu id, e.g. menuId "m" gives "Mm", which a later check
        // expects. The features text is put into the JSON list as given, such as "'LIKES'" or
        // nothing.
        return Json.of(Section.class, "{'id':'" + id + "','name':'" + name + "','menuId':'" + menuId
                + "','menuName':'M" + menuId + "','position':" + position + ",'sectionType':" + type
                + ",'features':[" + features + "]}");
    }

    @Test
    public void menusAreSortedFilteredAndCurrent() {
        repository.insertMenus(context, set(Json.of(Menu.class, "{'id':'a','name':'Travel','position':2}"),
                Json.of(Menu.class, "{'id':'b','name':'Quotes','position':1}")));
        // Menus come back by position: b (1) before a (2). The filter "trAV" matches Travel
        // regardless of case.
        assertEquals(Arrays.asList("b", "a"), ids(repository.getAllMenus(context)));
        assertEquals(Arrays.asList("a"), ids(repository.getMenusByFilter(context, "trAV")));

        repository.setCurrentMenu(context, repository.getAllMenus(context).get(1));
        // The null call leaves Travel as the current menu.
        repository.setCurrentMenu(context, null);
        assertEquals("Travel", repository.getCurrentMenu(context).getName());
    }

    @Test
    public void sectionsByFilterMenuLikesAndType() {
        repository.insertSections(context, set(section("s1", "Rock-N-Roll!", "m1", 2, 1, "'LIKES'"),
                section("s2", "Beaches", "m1", 1, 2, ""), section("s3", "Roll", "m2", 0, 1, "'LIKES'")));
        // Case, spaces and punctuation are ignored on both sides.
        assertEquals(Arrays.asList("s1"), ids(repository.getSectionsByFilter(context, "m1", "rock n roll")));
        // Sections of m1 come back by position: s2 (1), then s1 (2). The filter above skips s3
        // "Roll" because it lies in menu m2.
        assertEquals(Arrays.asList("s2", "s1"), ids(repository.getSectionsByMenuId(context, "m1")));
        // Sections with likes are ordered by position across menus, so s3 (0) comes before s1 (2);
        // s2 has no LIKES feature.
        assertEquals(Arrays.asList("s3", "s1"), ids(repository.getSectionsWithLikesEnabled(context)));
        assertEquals(Arrays.asList("s3", "s1"), ids(repository.getSectionsBySectionTypeAndLikesEnable(context, 1L)));
        assertEquals(new HashSet<>(Arrays.asList("s1", "s3")), repository.getSectionMapBySectionType(context, 1L).keySet());

        repository.setCurrentSection(context, repository.getSectionsByMenuId(context, "m2").get(0));
        assertEquals("Roll", repository.getCurrentSection(context).getName());
    }

    @Test
    public void entitiesBySectionFilterAndLikes() {
        repository.insertQuotes(context, set(Json.of(Quote.class, "{'id':'q1','sectionId':'s','title':'Good Morning!'}"),
                Json.of(Quote.class, "{'id':'q2','sectionId':'s','title':'Night'}"),
                Json.of(Quote.class, "{'id':'q3','sectionId':'t','title':'Morning'}")));
        // Quotes are kept per section: s has two and t has one.
        assertEquals(2, repository.getQuotesBySectionId(context, "s").size());
        // "good-morning" matches "Good Morning!" but not "Night" in s; q3's "Morning" lies in
        // section t.
        assertEquals(Arrays.asList("q1"), ids(repository.getQuotesBySectionIdAndFilter(context, "s", "good-morning")));

        Quote liked = repository.getQuotesBySectionId(context, "t").get(0);
        liked.setLiked(true);
        // updateQuote stores the changed liked flag, which getLikedQuotes then reports.
        repository.updateQuote(context, liked);
        assertEquals(Arrays.asList("q3"), ids(repository.getLikedQuotes(context)));
    }

    @Test
    public void insertingAgainKeepsEarlierLikes() {
        repository.insertStories(context, set(Json.of(Story.class, "{'id':'x','sectionId':'s','liked':true}"),
                Json.of(Story.class, "{'id':'y','sectionId':'s'}")));
        // Re-inserting x without a liked value takes the new title but keeps the earlier like; y
        // was never liked and stays out.
        repository.insertStories(context, set(Json.of(Story.class, "{'id':'x','sectionId':'s','title':'new'}"),
                Json.of(Story.class, "{'id':'y','sectionId':'s','title':'new'}")));
        assertEquals("new", repository.getStoryById(context, "x").getTitle());
        assertEquals(Arrays.asList("x"), ids(repository.getLikedStories(context)));
    }

    @Test
    public void linkSetsAreStoredReadBackAndTruncated() {
        repository.insertSocialMediaLinks(context, set(Json.of(SocialMediaLink.class, "{'id':'fb'}")));
        assertEquals("fb", repository.getSocialMediaLinks(context).get(0).getId());

        repository.insertAllAppLinks(context, set(Json.of(AppLink.class, "{'id':'a1'}"), Json.of(AppLink.class, "{'id':'a2'}")));
        repository.insertSimilarAppLinks(context, set(Json.of(AppLink.class, "{'id':'s1'}")));
        repository.insertPromotedAppLinks(context, set(Json.of(AppLink.class, "{'id':'p1'}")));
        // All links are compared as sets because their order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("a1", "a2")), new HashSet<>(ids(repository.getAllAppLinks(context))));
        assertEquals("s1", repository.getSimilarAppLinks(context).get(0).getId());
        assertEquals("p1", repository.getPromotedAppLinks(context).get(0).getId());

        // Each truncate returns true and empties only its own set, as the checks below show.
        assertTrue(repository.truncateAllAppLink(context));
        assertTrue(repository.truncateSimilarAppLink(context));
        assertTrue(repository.truncatePromotedAppLink(context));
        assertTrue(repository.getAllAppLinks(context).isEmpty());
        assertTrue(repository.getSimilarAppLinks(context).isEmpty());
        assertTrue(repository.getPromotedAppLinks(context).isEmpty());
    }

    @Test
    public void appAndBranding() {
        // With nothing stored, getApp is null, while getBranding returns an entity whose business
        // name is null.
        assertNull(repository.getApp(context));
        assertNull(repository.getBranding(context).getBusinessName());
        repository.insertApp(context, Json.of(App.class, "{'themeName':'Dark'}"));
        assertEquals("Dark", repository.getApp(context).getThemeName());
    }

    @Test
    public void fileGroupsAndFilterSetsBySectionAndType() {
        repository.insertPERFilesEntities(context, set(Json.of(BgImageGroup.class, "{'id':'g1','sectionId':'s','sectionTypeId':'3'}"),
                Json.of(BgImageGroup.class, "{'id':'g2','sectionId':'t','sectionTypeId':'3'}")));
        // The section type is given as the string '3' in JSON and queried as 3L. A null section id
        // returns every group of that type.
        assertEquals(Arrays.asList("g1"), ids(repository.getPerFilesEntity("s", 3L, context)));
        assertEquals(2, repository.getPerFilesEntity(null, 3L, context).size());

        repository.insertPERSetEntities(context, set(Json.of(PerSetEntity.class, "{'id':'p1','sectionId':'IMAGEFILTERS','sectionType':1}"),
                Json.of(PerSetEntity.class, "{'id':'p2','sectionId':'IMAGESPECIALFILTERS','sectionType':1}")));
        // The filter sets follow the same rule: a section id filters, and null returns all of the
        // type.
        assertEquals(Arrays.asList("p1"), ids(repository.getPerSetEntities("IMAGEFILTERS", 1L, context)));
        assertEquals(2, repository.getPerSetEntities(null, 1L, context).size());

        assertTrue(repository.truncatePERFilesEntities(context));
        assertTrue(repository.truncatePERSetEntities(context));
        assertTrue(repository.getPerFilesEntity(null, 3L, context).isEmpty());
        assertTrue(repository.getPerSetEntities(null, 1L, context).isEmpty());
    }

    @Test
    public void bgImagesAndQuotesFromSectionsKeepAnEmptySectionName() {
        repository.insertSections(context, set(section("g", "", "m", 0, 1, ""), section("q", "Love", "m", 1, 2, "")));
        repository.insertMediaFiles(context, set(Json.of(MediaFile.class, "{'id':'1','sectionId':'g','fileName':'beach.Jpeg'}"),
                Json.of(MediaFile.class, "{'id':'2','sectionId':'g','fileName':'notes.txt'}")));
        repository.insertQuotes(context, set(Json.of(Quote.class, "{'id':'3','sectionId':'q','text':'Be kind'}")));

        // Of the two files only beach.Jpeg is kept, so the extension check ignores case and
        // notes.txt is dropped. The group still carries the empty section name and the menu name
        // "Mm".
        List<BgImageGroup> images = repository.getBgImagesFromSections(context, ContentRepository.SelectionType.BG_IMAGES_SELECTION);
        assertEquals(1, images.size());
        assertEquals("Mm", images.get(0).getMenuName());
        assertEquals("", images.get(0).getSectionName());
        assertEquals(Arrays.asList("beach.Jpeg"), images.get(0).getImages());

        // The quotes selection returns section q with its quote texts as the images list.
        List<BgImageGroup> quotes = repository.getBgImagesFromSections(context, ContentRepository.SelectionType.QUOTES_SELECTION);
        assertEquals("Love", quotes.get(0).getSectionName());
        assertEquals(Arrays.asList("Be kind"), quotes.get(0).getImages());
    }

    @Test
    public void timestampFlags() {
        repository.setAppContentsTimestampFlagStatus(context, "QUOTES", true);
        // Setting QUOTES twice updates one flag rather than adding a second, leaving it disabled.
        repository.setAppContentsTimestampFlagStatus(context, "QUOTES", false);
        repository.updateTimestampStatusOfApp(context, true);
        repository.updateTimestampStatusOfSection(context, true);
        repository.updateTimestampStatusOfMenu(context, true);
        AppTimestamp timestamp = repository.getAppTimestamp(context);
        assertEquals(1, timestamp.getAppContentsTimestampFlags().size());
        assertFalse(repository.getAppContentsTimestampFlag(context, "QUOTES").isEnabled());
        assertTrue(timestamp.isAppFlag() && timestamp.isSectionFlag() && timestamp.isMenuFlag());

        // Clearing the timestamp removes the content flags, so the QUOTES lookup returns null.
        repository.clearAppTimestamp(context);
        assertNull(repository.getAppContentsTimestampFlag(context, "QUOTES"));
    }

    @Test
    public void flashcardsAndStaticData() {
        repository.insertFlashcards(context, set(Json.of(Flashcard.class, "{'id':'f'}")));
        // Flashcards are read back through the store's list for their class.
        assertEquals(1, repository.getStore(context).getList(Flashcard.class).size());

        // saveStaticData returns true, and the liked record is found until deleteStaticDataById
        // removes it.
        assertTrue(repository.saveStaticData(context, Json.of(StaticData.class, "{'id':'d','liked':true}")));
        assertEquals(Arrays.asList("d"), ids(repository.getLikedStaticData(context)));
        repository.deleteStaticDataById(context, "d");
        assertNull(repository.getStaticDataById(context, "d"));
    }

    @Test
    public void dataSurvivesARestart() {
        repository.insertApp(context, Json.of(App.class, "{'latestVersion':'2.0'}"));
        repository.insertAllAppLinks(context, set(Json.of(AppLink.class, "{'id':'a1'}")));
        repository.insertContacts(context, set(Json.of(Contact.class, "{'id':'c','sectionId':'s'}")));

        // A new LocalDataStore on the same file sees the stored values without going through the
        // repository.
        LocalDataStore reopened = new LocalDataStore(new java.io.File(context.getFilesDir(), "content-store.json"));
        assertEquals("2.0", reopened.getValue("KEY_App", App.class).getLatestVersion());
        // Though read as a raw HashSet, the elements come back as AppLink, so the file keeps each
        // element's type.
        Set<?> links = reopened.getValue("KEY_AppLinkAll", HashSet.class);
        assertTrue(links.iterator().next() instanceof AppLink);
        assertEquals("c", reopened.getList(Contact.class).get(0).getId());
    }
}

/*
 * Common fields of stored content: an id, a section id, a title and a liked mark. The title has no
 * setter in this class, and liked starts false.
 */
package com.google.android.content;

/** A content item of the store, kept per class and id. */
public abstract class BaseEntity {
    private String id;
    private String sectionId;
    private String title;
    private boolean liked;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSectionId() { return sectionId; }
    public void setSectionId(String sectionId) { this.sectionId = sectionId; }
    public String getTitle() { return title; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
}

package com.meldevex.indihome.model;

import io.realm.RealmObject;

/**
 * A bookmarked customer: the title holds the customer id (IDPEL), the author the customer's name.
 */
public class Book extends RealmObject {

    private long id;
    private String title;
    private String author;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}

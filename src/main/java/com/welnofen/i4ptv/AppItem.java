package com.welnofen.i4ptv;

/**
 * One row of the list screen: its title, its thumbnail's address and the link that a tap opens.
 */
public class AppItem {
    private final String title;
    private final String imageUrl;
    private final String link;

    AppItem(String title, String imageUrl, String link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}

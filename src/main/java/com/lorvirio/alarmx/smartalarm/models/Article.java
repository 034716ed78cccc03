/*
 * Plain data holder for one headline: its Source and six text fields. NotificationActivity.fetch
 * fills every field, using "" rather than null for missing values.
 */
package com.lorvirio.alarmx.smartalarm.models;

/** One news headline as returned by the news service. */
public class Article {

    public Source source;
    public String author, title, description, url, urlToImage, publishedAt;

    public Article(Source source, String author, String title, String description, String url, String urlToImage, String publishedAt) {
        this.source = source;
        this.author = author;
        this.title = title;
        this.description = description;
        this.url = url;
        this.urlToImage = urlToImage;
        this.publishedAt = publishedAt;
    }

    public Source getSource() {
        return source;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * NotificationActivity opens this with ACTION_VIEW when the row is tapped.
     */
    public String getUrl() {
        return url;
    }

    public String getUrlToImage() {
        return urlToImage;
    }

    /**
     * Raw timestamp text, in the form that Utils.DateToTimeFormat and Utils.DateFormat take.
     */
    public String getPublishedAt() {
        return publishedAt;
    }
}

package app.model;

public class Info {

    public String title;
    public String subtitle;
    public String url;
    public String thumbnail;
    public String tags;

    /**
     * Values are stored as given with no checks, so any may be null.
     */
    public Info(String title, String subtitle, String url, String thumbnail, String tags) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.thumbnail = thumbnail;
        this.tags = tags;
    }

}

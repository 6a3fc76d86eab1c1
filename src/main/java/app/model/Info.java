/*
 * Plain holder for one listed entry's title, package name, URL, rating and download count, all
 * kept as the strings passed in.
 */
package app.model;

public class Info {

    public String title;
    public String packageName;
    public String url;
    public String rating;
    public String downloads;

    public Info(String title, String packageName, String url, String rating, String downloads) {
        this.title = title;
        this.packageName = packageName;
        this.url = url;
        this.rating = rating;
        this.downloads = downloads;
    }

}
